package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.etao.ETaoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords searched in this run of the older screens (the latest first, each once), and the
 * search overlay of the home screen that offers them: a() its view, a(keyword) shows it with the
 * keyword, b() hides it, e() asks for a spoken keyword; a search from it opens the search list
 * (panel 6) with the keyword as "q". d() is the keyword the overlay holds, for the home screen's
 * field.
 */
public class KeywordRecorder implements View.OnClickListener, TextView.OnEditorActionListener,
		AdapterView.OnItemClickListener {

	private static final List<String> keywords = new ArrayList<String>();
	private static String current = "";

	private final KeywordSource source;
	private final DisplayUtil display;
	private LinearLayout overlay;
	private EditText input;
	private ArrayAdapter<String> words;

	public KeywordRecorder(KeywordSource source, DisplayUtil display) {
		this.source = source;
		this.display = display;
	}

	public static synchronized void record(String keyword) {
		if (keyword == null || keyword.length() == 0) {
			return;
		}
		keywords.remove(keyword);
		keywords.add(0, keyword);
	}

	static synchronized List<String> recent() {
		return new ArrayList<String>(keywords);
	}

	public static String d() {
		return current;
	}

	public View a() {
		if (overlay == null) {
			Context context = ETaoApplication.context;
			overlay = new LinearLayout(context);
			overlay.setOrientation(LinearLayout.VERTICAL);
			LinearLayout bar = new LinearLayout(context);
			input = new EditText(context);
			input.setSingleLine(true);
			input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			input.setOnEditorActionListener(this);
			bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button search = new Button(context);
			search.setText("搜索");
			search.setOnClickListener(this);
			bar.addView(search);
			overlay.addView(bar);
			ListView list = new ListView(context);
			words = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
			list.setAdapter(words);
			list.setOnItemClickListener(this);
			overlay.addView(list);
			overlay.setVisibility(View.GONE);
		}
		return overlay;
	}

	public void a(String keyword) {
		a();
		current = keyword == null ? "" : keyword;
		input.setText(current);
		input.setSelection(current.length());
		words.clear();
		words.addAll(source.getKeywords(null));
		overlay.setVisibility(View.VISIBLE);
	}

	public void b() {
		if (overlay != null) {
			current = input.getText().toString();
			overlay.setVisibility(View.GONE);
		}
	}

	/** A spoken keyword: the screen in front asks for it and hands the answer back through a(keyword). */
	public void e() {
		Panel panel = EventDispatcher.getInstance().getCurrentPanel();
		if (panel != null) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			panel.getActivity().startActivityForResult(intent, 9521);
		}
	}

	@Override
	public void onClick(View v) {
		search(input.getText().toString().trim());
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
			search(input.getText().toString().trim());
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		search(words.getItem(position));
	}

	private void search(String keyword) {
		if (keyword == null || keyword.length() == 0) {
			return;
		}
		record(keyword);
		current = keyword;
		display.setLastKeyword(keyword);
		Bundle bundle = new Bundle();
		bundle.putString("q", keyword);
		EventDispatcher.getInstance().dispatch(6, bundle);
	}

	/** Shows the keyword overlay with the keyword typed before. */
	public void c() {
		a(current);
	}

	/** A keyword spoken into voice input: it stands in the overlay's field. */
	public void setVoiceText(String text) {
		a(text);
	}
}
