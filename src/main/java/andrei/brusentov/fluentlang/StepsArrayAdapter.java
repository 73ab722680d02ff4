/*
 * Lists the steps of a lesson for a LessonActivity, one row per Step. The base ArrayAdapter
 * inflates or recycles each row and fills its title, and then getView overwrites that title with a
 * numbered name and sets the row's tint.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentov.fluentlang.data.Step;
import andrei.brusentov.fluentlang.logic.LocalHelpers;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class StepsArrayAdapter extends ArrayAdapter<Step> {
	public final Step[] steps;
	final LessonActivity activity;
	final Resources resources;

	public StepsArrayAdapter(LessonActivity activity, Step[] objects) {
		super(activity, R.layout.steps_list_item, R.id.txtStepTitle, objects);
		this.steps = objects;
		this.activity = activity;
		resources = activity.getResources();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Step step = steps[position];
		View result = super.getView(position, convertView, parent);
		TextView txtStepTitle = (TextView)result.findViewById(R.id.txtStepTitle);
		// Numbering starts at 1, so position 0 reads as "1 " followed by the step's string
		// resource.
		String name = (position + 1) + " " + resources.getString(step.NameID);
		txtStepTitle.setText(name);
		// The background is set on every call, because a recycled row may still carry the other
		// color.
		result.setBackgroundColor(step.IsSpecial ? 
				LocalHelpers.SPECIAL_BG_COLOR : 
				LocalHelpers.STANDART_BG_COLOR);
		return result;
    }
	
	
}
