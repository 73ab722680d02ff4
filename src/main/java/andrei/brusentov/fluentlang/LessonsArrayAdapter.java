/*
 * Binds an array of Track items to lesson list rows. The base ArrayAdapter fills the lesson name,
 * and getView adds a start or download label, a status mark shown only for downloaded tracks, and
 * the size text; the mark's label and color come from LocalHelpers.
 */
package andrei.brusentov.fluentlang;

import andrei.brusentov.fluentlang.data.Track;
import andrei.brusentov.fluentlang.logic.LocalHelpers;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class LessonsArrayAdapter extends ArrayAdapter<Track>{
	
	public final Track[] tracks;
	final LessonsActivity activity;		

	public LessonsArrayAdapter(LessonsActivity activity, Track[] tracks) {
		super(activity, R.layout.lesson_list_item, R.id.txtLessonName, tracks);
		this.tracks = tracks;
		this.activity = activity;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Track track = tracks[position];
		// The base adapter inflates or reuses a lesson_list_item row and writes the item's string
		// form into txtLessonName; the extra views are then set on that same row.
		View result = super.getView(position, convertView, parent);
		
		TextView txtSign = (TextView) result.findViewById(R.id.txtSign);
		boolean isDownloaded = track.IsDownloaded(getContext());
		txtSign.setText(isDownloaded?R.string.start:R.string.download);
		TextView txtMark = (TextView) result.findViewById(R.id.txtMark);
		txtMark.setVisibility(isDownloaded?View.VISIBLE:View.GONE);
		txtMark.setText(LocalHelpers.GetLable4TrackStatus(track.Status));
		txtMark.setTextColor(LocalHelpers.GetColor4TrackStatus(track.Status));
		// Both branches are needed because rows are recycled: a row reused from a new track would
		// otherwise keep its underline.
		if (track.Status == Track.STATUS_NEW)
			txtMark.setPaintFlags(txtMark.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		else
			txtMark.setPaintFlags(txtMark.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		TextView txtSize = (TextView) result.findViewById(R.id.txtSize); 
		txtSize.setText(track.Size);
			
		return result;
	}
	
}
