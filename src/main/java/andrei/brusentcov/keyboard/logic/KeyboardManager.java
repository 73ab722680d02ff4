/*
 * Attaches click handlers to 27 key buttons, a to z and space, found under a root view, and
 * forwards each click to an IKeyboadListener as its character. Enable and Disable show or hide the
 * root and flip a flag that every handler checks, so a disabled keyboard reports no keys.
 */
package andrei.brusentcov.keyboard.logic;

import andrei.brusentcov.keyboards.R;

import android.view.View;

public class KeyboardManager {

	public final View root;

	/**
	 * Starts true, so keys are reported right after construction without calling Enable.
	 */
	private boolean sendEvents = true;

	private final IKeyboadListener listener;

	/**
	 * The root must contain every btn_ id used below; findViewById returns null for a missing id,
	 * and setting a listener on it then throws.
	 */
	public KeyboardManager(View rootView, IKeyboadListener listener) {
		this.root = rootView;
		this.listener = listener;
		InitButtonsEvents();
	}

	public void Enable() {
		root.setVisibility(View.VISIBLE);
		sendEvents = true;
	}

	public void Disable() {
		root.setVisibility(View.GONE);
		sendEvents = false;
	}

	private void InitButtonsEvents() {
		InitButton(R.id.btn_a, 'a');
		InitButton(R.id.btn_b, 'b');
		InitButton(R.id.btn_c, 'c');
		InitButton(R.id.btn_d, 'd');
		InitButton(R.id.btn_e, 'e');
		InitButton(R.id.btn_f, 'f');
		InitButton(R.id.btn_g, 'g');
		InitButton(R.id.btn_h, 'h');
		InitButton(R.id.btn_i, 'i');
		InitButton(R.id.btn_j, 'j');
		InitButton(R.id.btn_k, 'k');
		InitButton(R.id.btn_l, 'l');
		InitButton(R.id.btn_m, 'm');
		InitButton(R.id.btn_n, 'n');
		InitButton(R.id.btn_o, 'o');
		InitButton(R.id.btn_p, 'p');
		InitButton(R.id.btn_q, 'q');
		InitButton(R.id.btn_r, 'r');
		InitButton(R.id.btn_s, 's');
		InitButton(R.id.btn_t, 't');
		InitButton(R.id.btn_u, 'u');
		InitButton(R.id.btn_v, 'v');
		InitButton(R.id.btn_w, 'w');
		InitButton(R.id.btn_x, 'x');
		InitButton(R.id.btn_y, 'y');
		InitButton(R.id.btn_z, 'z');
		InitButton(R.id.btn_space, ' ');
	}

	private void InitButton(int id, final char ch) {
		root.findViewById(id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read on each click, so Enable and Disable take effect for handlers
				// that are already installed.
				if (sendEvents) {
					listener.KeyPressed(ch);
				}
			}
		});
	}

}
