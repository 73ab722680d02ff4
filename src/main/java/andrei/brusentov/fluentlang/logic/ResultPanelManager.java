/*
 * Fills and shows an end-of-test result panel. It computes the share of right answers and picks a
 * header text and color from it. It then wires four buttons whose visibility depends on the
 * constructor settings and the score. A good score also raises the shared track status on
 * MyApplication to in progress. The panel slides in via LocalHelpers.ShowView, and Try again
 * slides it out with HideView.
 */
package andrei.brusentov.fluentlang.logic;

import andrei.brusentov.fluentlang.R;
import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.framework.AppActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ResultPanelManager {

	public final int PanelID;
	public final boolean DictationEnabled;
	public final Class<?> Next;
	/**
	 * A null Next hides the next-test button, and a null Repeat hides Try again.
	 */
	public final Runnable Repeat;

	
	public ResultPanelManager(final int PanelID,
			final boolean DictationEnabled, final Class<?> Next,
			final Runnable Repeat) {
		this.PanelID = PanelID;
		this.DictationEnabled = DictationEnabled;
		this.Next = Next;
		this.Repeat  = Repeat;
	}
	
	public void Show(final AppActivity activity, int wrong, int total) {
		
		final View panel = activity.findViewById(PanelID);
		
		int res = total - wrong;
		// Integer percentage, truncated toward zero, and 0 when total is 0. For example, total 10
		// and wrong 3 give res 7 and pers 70.
		int pers = total == 0 ? 0 : (res * 100) / total;
		
		int lableHeaderColor = LocalHelpers.RIGHT_COLOR;
		int headerSign = R.string.good;
		// Bands are below 49 bad, 49 to 78 average, and 79 and up good, so the 70 above is
		// average. Only the good band touches the track status, and only when it is below
		// STATUS_IN_PROGRESS.
		if (pers < 49) {
			headerSign = R.string.bad;
			lableHeaderColor = LocalHelpers.WRONG_COLOR;
		} else
			if (pers < 79) {
			headerSign = R.string.average;
			lableHeaderColor = LocalHelpers.SKIP_COLOR;
		} else {
			
			// good result: mark the track as in progress
			MyApplication app = MyApplication.Get(activity);
			if (app.GetTrackStatus() < Track.STATUS_IN_PROGRESS) {
				
				
				app.SetTrackStatus(Track.STATUS_IN_PROGRESS);
			}
		}
		
		// With no tasks pers is 0, so the header is still set to bad, but the label and sign views
		// are hidden.
		if (total == 0) {
			
			// no tasks: hide the result views
			panel.findViewById(R.id.flResultsLable).setVisibility(View.GONE);
			panel.findViewById(R.id.llResulttextSign).setVisibility(View.GONE);
		}
		
		
		
		panel.findViewById(R.id.flResultsLable)
				.setBackgroundColor(lableHeaderColor);

		TextView txtResultsPanelHeader = (TextView) panel
				.findViewById(R.id.txtResultsPanelHeader);
		txtResultsPanelHeader.setText(headerSign);
		
		TextView txtrightAnswersLable = (TextView) panel
				.findViewById(R.id.txtrightAnswersLable);
		txtrightAnswersLable.setText(R.string.right_answers);
		
		TextView txtRightAnswersNumber = (TextView) panel
				.findViewById(R.id.txtRightAnswersNumber);
		txtRightAnswersNumber.setText(res + " / " + total + "    ( "+ pers +"% )");

		final Button btnTryAgain = (Button) panel.findViewById(R.id.btnTryAgain);
		final Button btnNextTest = (Button) panel.findViewById(R.id.btnNextTest);
		final Button btnDictaion = (Button) panel.findViewById(R.id.btnDictaion);
		final Button btnBackToMenu = (Button) panel.findViewById(R.id.btnBackToMenu);
		
		// Try again appears only when a Repeat action exists and at least one answer was wrong.
		btnTryAgain.setVisibility(Repeat == null || wrong == 0 ? View.GONE : View.VISIBLE);
		btnNextTest.setVisibility(Next == null? View.GONE : View.VISIBLE);
		btnDictaion.setVisibility(DictationEnabled? View.VISIBLE : View.GONE);
		
		btnTryAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(Repeat != null) {
					Repeat.run();
					LocalHelpers.HideView(activity, LocalHelpers.ANIM_DURATION, PanelID);
				}
			}
		});
		
		
		
		btnNextTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(Next != null) {
					final Intent i = new Intent(activity, Next);
					// The same lesson file name is forwarded so the next screen's GetTextInfo
					// loads the same text. The start waits 500 ms while the loading indicator
					// shows.
					i.putExtra(LocalHelpers.DATA_KEY, activity.getIntent().getStringExtra(LocalHelpers.DATA_KEY));	
					
					activity.ShowLoading();
					activity.h.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							
							activity.startActivity(i);
							activity.finish();
						}
					},500);
					
					
				}
			}
		});
		
		
		
		btnDictaion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				MyApplication app = MyApplication.Get(activity);
				
				// The flag is left on MyApplication for the screen that resumes after this one
				// finishes.
				app.StartDictation = true;
				
				activity.finish();
			}
		});
		
		btnBackToMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		LocalHelpers.ShowView(activity, LocalHelpers.ANIM_DURATION, PanelID);
	}
	
}
