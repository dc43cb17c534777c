/*
 * Handles clicks in the play-mode dialog that LearnSongsView builds. Choices are saved through the
 * owner's setters and AppSettings, and OK reads the owner's song fields. Hand and play items call
 * setHandMode or setPlayMode. The three display items exclude one another: each saves its
 * sheet-music and drop-rect flags, selects itself, deselects the other two and reapplies the
 * stored play mode. OK starts LearnModeActivity for a file song (type 4, path and key) or a
 * built-in song (type 2, index) and then dismisses the dialog.
 */
package com.zaldavio.walkbandprem.learn;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;

final class PlayModeClickListener implements View.OnClickListener {
	final LearnSongsView owner;
	
	PlayModeClickListener(LearnSongsView dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_hand_play_mode:
			owner.setHandMode(1);
			break;
		case R.id.right_hand_play_mode:
			owner.setHandMode(0);
			break;
		case R.id.double_hand_play_mode:
			owner.setHandMode(2);
			break;
		case R.id.help_play_mode:
			owner.setPlayMode(0);
			break;
		case R.id.enjoy_play_mode:
			owner.setPlayMode(1);
			break;
		case R.id.wait_play_mode:
			owner.setPlayMode(2);
			break;
		case R.id.notation_mode:
			// Sheet music is refused for .learning files, and break leaves every setting
			// unchanged.
			if (owner.isLearningFile){
				Toast toast = Toast.makeText(owner.context, R.string.dont_suport_sheet, Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
	
			AppSettings.setSheetMusic(owner.context, true);
			AppSettings.setDropRect(owner.context, false);
			// Locks the hands, which also selects and saves double-hand mode.
			owner.setHandModesEnabled(true);
			owner.notationMode.select();
			owner.dropBallMode.deselect();
			owner.dropRectMode.deselect();
			// mode is declared in this case and only assigned in the later ones, since all cases
			// share one switch scope.
			int mode = AppSettings.getAutoPlayValue(owner.context);
	        owner.setPlayMode(mode);
			break;
		case R.id.drop_ball_mode:
			AppSettings.setSheetMusic(owner.context, false);
			AppSettings.setDropRect(owner.context, false);
			owner.setHandModesEnabled(false);
			owner.notationMode.deselect();
			owner.dropBallMode.select();
			owner.dropRectMode.deselect();
			mode = AppSettings.getAutoPlayValue(owner.context);
	        owner.setPlayMode(mode);
			break;
		case R.id.drop_rect_mode:
			AppSettings.setSheetMusic(owner.context, false);
			AppSettings.setDropRect(owner.context, true);
			owner.setHandModesEnabled(false);
			owner.notationMode.deselect();
			owner.dropBallMode.deselect();
			owner.dropRectMode.select();
			mode = AppSettings.getAutoPlayValue(owner.context);
	        owner.setPlayMode(mode);
			break;
		case R.id.ok_button:
			// A file song takes the first branch and launches only when both path and key are set;
			// a built-in song has index 0 or more and no path or key, and sends its index. If just
			// one of path and key is null, nothing starts, but the dialog still closes.
			if (owner.selectedSongIndex < 0 || owner.learningSongsPath != null || owner.learningSongKey != null) {
				if (owner.learningSongsPath != null && owner.learningSongKey != null){
					Intent intent = new Intent(owner.context, LearnModeActivity.class);
					intent.putExtra("learning_songs_path", owner.learningSongsPath);
					intent.putExtra("SONGKEY", owner.learningSongKey);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("SONGTYPE", 4);
			        owner.context.startActivity(intent);
				}

			} else {
				Intent intent = new Intent(owner.context, LearnModeActivity.class);
		        intent.putExtra("SONGKEY", owner.selectedSongIndex);
		        intent.putExtra("SONGTYPE", 2);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        owner.context.startActivity(intent);
			} 
			owner.playModeDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
