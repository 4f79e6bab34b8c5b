/*
 * Keeps the shown folder in currentDirectory and rebuilds items on every browseTo, so positions 0
 * and 1 are always the two fixed rows and every later position is a name inside that folder.
 * setResult carries no Intent, so a choice reaches the caller only through VAMain's static fields,
 * and the caller must trust them only when the result is RESULT_OK.
 */
package info.ralvabex.prod.browse;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import info.ralvabex.prod.R;
import info.ralvabex.prod.VAMain;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists one folder: "." and "..", then its folders and files. A tap on a folder opens it; a tap
 * on a file chooses it, or with the extra "type" = "directory" a tap on "." chooses the folder
 * shown. The choice goes to VAMain.g_path with VAMain.browserResult set to 1.
 */
public class AndroidFileBrowser extends ListActivity {
	private ArrayList<String> items = new ArrayList<String>();
	private File currentDirectory;
	private boolean chooseDirectory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no "type" extra getStringExtra gives null, and "directory".equals(null) is false,
		// so file mode is the default.
		chooseDirectory = "directory".equals(getIntent().getStringExtra("type"));
		// Browsing always starts at the external storage root, whatever was chosen before.
		browseTo(Environment.getExternalStorageDirectory());
	}

	private void browseTo(File directory) {
		currentDirectory = directory;
		items.clear();
		items.add(getString(R.string.current_dir));
		items.add(getString(R.string.up_one_level));
		// listFiles gives null when the path is not a readable folder, which leaves only the two
		// fixed rows; otherwise names follow in the order listFiles returns them, which is not
		// sorted.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				items.add(file.getName());
			}
		}
		// A new adapter is set on each call because items was changed in place.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.file_row, items));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// In file mode a tap on the current-folder row does nothing.
		if (position == 0) {
			if (chooseDirectory)
				choose(currentDirectory);
		} else if (position == 1) {
			// At the storage root getParentFile is null, so the up row stays in place rather than
			// failing.
			if (currentDirectory.getParentFile() != null)
				browseTo(currentDirectory.getParentFile());
		} else {
			// The row text is joined to the shown folder. In directory mode a file is ignored:
			// tapping media, .., media, clip.mp4 and then . still chooses media.
			File file = new File(currentDirectory, items.get(position));
			if (file.isDirectory())
				browseTo(file);
			else if (!chooseDirectory)
				choose(file);
		}
	}

	private void choose(File file) {
		// The absolute path is written first, then the flag, before finish hands control back.
		VAMain.g_path = file.getAbsolutePath();
		VAMain.browserResult = 1;
		setResult(RESULT_OK);
		finish();
	}
}
