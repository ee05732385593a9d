package com.miberix.bootloader;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Выбор рабочего каталога. Принимает строку GetPath (начальный каталог) и возвращает
 * RESULT_OK с GetPath = выбранный каталог (без "/" в конце). Назад - RESULT_CANCELED.
 */
public class FileChooser extends ListActivity {

	static final String SELECT_ITEM = "[Выбрать этот каталог]";
	static final String UP_ITEM = "..";

	File currentDir;
	final ArrayList<String> items = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("GetPath");
		if (path == null || path.length() == 0 || !new File(path).isDirectory())
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
		setListAdapter(adapter);
		fill(new File(path));
	}

	// строки списка: выбор текущего каталога, переход вверх, вложенные каталоги по алфавиту
	void fill(File dir) {
		currentDir = dir;
		setTitle(dir.getAbsolutePath());
		items.clear();
		items.add(SELECT_ITEM);
		if (dir.getParentFile() != null)
			items.add(UP_ITEM);
		File[] files = dir.listFiles();
		if (files != null) {
			ArrayList<String> dirs = new ArrayList<String>();
			for (File f : files) {
				if (f.isDirectory())
					dirs.add(f.getName() + "/");
			}
			String[] names = dirs.toArray(new String[dirs.size()]);
			Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
			items.addAll(Arrays.asList(names));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String item = items.get(position);
		if (SELECT_ITEM.equals(item)) {
			String path = currentDir.getAbsolutePath();
			while (path.endsWith("/"))
				path = path.substring(0, path.length() - 1);
			Intent intent = new Intent();
			intent.putExtra("GetPath", path);
			setResult(RESULT_OK, intent);
			finish();
		} else if (UP_ITEM.equals(item)) {
			fill(currentDir.getParentFile());
		} else {
			fill(new File(currentDir, item.substring(0, item.length() - 1)));
		}
	}
}
