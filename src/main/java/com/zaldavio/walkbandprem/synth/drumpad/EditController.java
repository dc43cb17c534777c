/*
 * Swaps the normal track view for a note editor and back again. activate hides normalView, shows
 * the container, rescales the ruler and builds a key column (a DrumPad for sound type 2, otherwise
 * a PianoKeysView) beside a ScrollContainer that holds a PianoRollView. deactivate tears this down
 * and gives the ruler back its old scale and scroll target. Both methods check trackEditor, so a
 * repeated call does nothing until the other one has run.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.synth.InstrumentTrack;
import com.zaldavio.walkbandprem.synth.RulerBar;
import com.zaldavio.walkbandprem.synth.SynthController;
import com.zaldavio.walkbandprem.synth.SynthEvent;
import com.zaldavio.walkbandprem.synth.SynthUtils;
import com.zaldavio.walkbandprem.synth.SynthView;

public final class EditController {
	private Context context;

	private boolean active = false;

	private View normalView;
	private SynthController timeScale;
	private PianoRollView trackEditor;
	private ScrollContainer scrollContainer;
	private EditorView surface;

	private RulerBar rulerBar;

	private int trackHeight;

	private double rulerScale;

	private LinearLayout container;

	private SynthView synthView;

	public EditController(Context context, View normalView,
			LinearLayout container, SynthView synthView) {
		this.context = context;
		this.normalView = normalView;
		this.container = container;
		this.trackHeight = context.getResources().getDimensionPixelSize(
				R.dimen.synth_track_height);
		this.synthView = synthView;
	}

	public void deactivate() {
		if (trackEditor != null) {
			scrollContainer.removeView(trackEditor);
			container.removeView(surface.getView());
			container.removeView(scrollContainer);
			normalView.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
			trackEditor.clearBlocks();

			// The ruler scrolls with synthView again and gets back the scale saved in activate.
			rulerBar.setScrollable(synthView);
			timeScale.sendEvent((SynthEvent) synthView);
			rulerBar.setScale(rulerScale);
			rulerBar.refresh();

			timeScale = null;
			rulerBar = null;

			surface.releaseBitmaps();
			scrollContainer.clearListeners();
			scrollContainer = null;
			trackEditor = null;
			active = false;
		}
	}

	public void activate(InstrumentTrack track,
			SynthController timeScale2, RulerBar ruler) {

		// A second activate while editing is ignored; deactivate must run first, since only it
		// sets trackEditor back to null.
		if (trackEditor == null) {
			

			timeScale = timeScale2;
			
			normalView.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
			
			// A width of 480 pixels and a getDivision() of 120 give a scale of 4.0.
			double newScale = (double) context.getResources()
					.getDimensionPixelSize(R.dimen.synth_edit_resolution_width)
					/ timeScale.getDivision();

			this.rulerBar = ruler;
			// Saved so deactivate can return the ruler to its earlier zoom.
			rulerScale = ruler.getScale();

			ruler.setScale(newScale);
			timeScale.sendEvent(ruler);

			// sound type 2 is edited on the drum pad
			if (SynthUtils.getSoundTypeIndex(context, track.getProgramNumber()) == 2) {
				surface = new DrumPad(context, track,
						trackHeight);
			} else {
				surface = new PianoKeysView(context, track,
						trackHeight);
			}
			// The key column is trackHeight pixels wide, the same value the surface receives as
			// its trackIndex.
			container.addView(surface.getView(), trackHeight, LinearLayout.LayoutParams.MATCH_PARENT);			
			
			scrollContainer = new ScrollContainer(context);
			
			this.rulerBar.setScrollable(scrollContainer);
			// Scroll, fling and pinch events reach the key column, the ruler and the piano roll,
			// in this order.
			scrollContainer.addListener(surface);
			scrollContainer.addListener(ruler);
			container.addView(scrollContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			trackEditor = new PianoRollView(context, track.getTrack(),
					timeScale2, surface.getContentHeight());
			
			trackEditor.setSource(ruler.getSource());
			scrollContainer.addListener(trackEditor);
			scrollContainer.addTrackView(trackEditor);
			
			// The link runs both ways: the roll knows its key column, and the column's
			// EditorListener calls go to the roll.
			trackEditor.setEditor(surface);
			
			surface.setListener(trackEditor);

			active = true;
		}

	}

	public boolean isActive() {
		return active;
	}
}
