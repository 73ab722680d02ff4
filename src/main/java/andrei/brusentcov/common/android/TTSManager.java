/*
 * TextToSpeech starts up asynchronously and reports back through onInit on this object.
 */
package andrei.brusentcov.common.android;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks text in one language through Android's TextToSpeech.
 */
public class TTSManager implements TextToSpeech.OnInitListener {

	private final TextToSpeech tts;
	private final Locale locale;

	public TTSManager(Context context, Locale locale) {
		this.locale = locale;
		tts = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// The language is set only after a successful start; if the start fails, no language
			// is set.
			tts.setLanguage(locale);
		}
	}

	public void SayIt(String text) {
		// QUEUE_FLUSH drops anything still being spoken, so each call replaces the previous text.
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	public void Dispose() {
		// Speech is stopped before the engine is shut down; after Dispose the object can't be
		// used.
		tts.stop();
		tts.shutdown();
	}
}
