/*
 * Callback that FileBrowser calls in pick mode with the chosen ".mid" file.
 */
package com.zaldavio.walkbandprem.ui;

import java.io.File;

public interface FileSelectListener {
	void onFileSelected(File f);
}
