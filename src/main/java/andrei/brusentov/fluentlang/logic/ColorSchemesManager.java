/*
 * Maps each colour scheme to its background drawables and wires up the style picker on a screen. A
 * style button showing the current scheme opens a panel of per-scheme buttons. Picking one hides
 * the panel, repaints the given background view and the style button, and stores the choice in the
 * application. Only the first drawable of each scheme is used in this code.
 */
package andrei.brusentov.fluentlang.logic;

import andrei.brusentov.fluentlang.R;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

public class ColorSchemesManager {

	/**
	 * Returns three or four drawable ids depending on the scheme. Gray falls through to the
	 * default branch, and a null scheme throws NullPointerException at the switch.
	 */
	public static int[] GetScheme(ColorSchemes scheme) {
		switch (scheme) {
		case Blue:
			return new int[] { R.drawable.bg_blue_1_0, R.drawable.bg_blue_1_1, R.drawable.bg_blue_1_2,
					R.drawable.bg_blue_1_3 };
		case Navy:
			return new int[] { R.drawable.bg_navy_1_0, R.drawable.bg_navy_1_1, R.drawable.bg_navy_1_2 };
		case GreenGrass:
			return new int[] { R.drawable.bg_green_1_0, R.drawable.bg_green_1_1, R.drawable.bg_green_1_2 };
		case DarkGreen:
			return new int[] { R.drawable.bg_darkgreen_1_0, R.drawable.bg_darkgreen_1_2, R.drawable.bg_darkgreen_1_3 };
		case Orange:
			return new int[] { R.drawable.bg_orange_1_0, R.drawable.bg_orange_1_1, R.drawable.bg_orange_1_2,
					R.drawable.bg_orange_1_3 };
		case DarkOrange:
			return new int[] { R.drawable.bg_darkorange_1_0, R.drawable.bg_darkorange_1_1, R.drawable.bg_darkorange_1_2 };
		case Rose:
			return new int[] { R.drawable.bg_rose_1_0, R.drawable.bg_rose_1_1, R.drawable.bg_rose_1_2,
					R.drawable.bg_rose_1_3 };
		case DarkRed:
			return new int[] { R.drawable.bg_red_1_0, R.drawable.bg_red_1_1, R.drawable.bg_red_1_2 };
		default:
			return new int[] { R.drawable.bg_gray_1_0, R.drawable.bg_gray_1_1, R.drawable.bg_gray_1_3 };
		}
	}
	
	public static ColorSchemes[] GetAll() {
		return ColorSchemes.values();
	}
	
	public static ColorSchemes GetDefault() {
		return ColorSchemes.Blue;
	}

	/**
	 * The layout must contain btnStyle, rlPickStyleRoot, all nine scheme buttons and the bgViewId
	 * view. findViewById returns null for a missing view, and that null would then throw here or
	 * on a click. The background view is not repainted until a scheme is picked.
	 */
	public static void InitStylesPanel(final Activity activity, int bgViewId) {
		final View bgV = activity.findViewById(bgViewId);
		final View rlPickStyleRoot = activity.findViewById(R.id.rlPickStyleRoot);
		ImageButton btnStyle = (ImageButton) activity.findViewById(R.id.btnStyle);
		// Shows the application's current scheme on the style button before any pick is made.
		btnStyle.setImageResource(GetScheme(MyApplication.Get(activity).colorSchem)[0]);
		btnStyle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlPickStyleRoot.setVisibility(View.VISIBLE);
			}
		});

		initStyleButton(activity, R.id.btnBlue, ColorSchemes.Blue, rlPickStyleRoot, bgV);
		initStyleButton(activity, R.id.btnNavy, ColorSchemes.Navy, rlPickStyleRoot, bgV);
		initStyleButton(activity, R.id.btnGreen, ColorSchemes.GreenGrass, rlPickStyleRoot, bgV);
		initStyleButton(activity, R.id.btnDarkGreen, ColorSchemes.DarkGreen, rlPickStyleRoot, bgV);
		initStyleButton(activity, R.id.btnOrange, ColorSchemes.Orange, rlPickStyleRoot, bgV);
		initStyleButton(activity, R.id.btnDarkOrange, ColorSchemes.DarkOrange, rlPickStyleRoot, bgV);
		initStyleButton(activity, R.id.btnRose, ColorSchemes.Rose, rlPickStyleRoot, bgV);
		initStyleButton(activity, R.id.btnRed, ColorSchemes.DarkRed, rlPickStyleRoot, bgV);
		initStyleButton(activity, R.id.btnGray, ColorSchemes.Gray, rlPickStyleRoot, bgV);
	}

	/**
	 * The style button is looked up again at click time instead of being captured. The listener
	 * then hides the panel, repaints, and finally saves the scheme.
	 */
	static void initStyleButton(final Activity activity, int id, final ColorSchemes schem, final View styleRoot,
			final View bgV) {
		View styleButton = activity.findViewById(id);
		styleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ImageButton btnStyle = (ImageButton) activity.findViewById(R.id.btnStyle);
				styleRoot.setVisibility(View.GONE);
				// The background and the button both take element 0, so picking Navy uses
				// bg_navy_1_0 for both.
				bgV.setBackgroundResource(GetScheme(schem)[0]);
				btnStyle.setImageResource(GetScheme(schem)[0]);
				MyApplication.Get(activity).SetColorScheme(schem);
			}
		});

	}
}
