/*
 * Shows one online score table as a white ListView whose ScoreAdapter starts an asynchronous load
 * as soon as it is built. Loading shows a progress dialog, checks whether the device is online,
 * and then fetches an XML document on a worker thread. The document's "record" elements are parsed
 * into ScoreRecords, or a single placeholder row is used when the device is offline, the app is
 * finishing or no document arrives. Each row is drawn by ScoreRowView, which prefixes the rank,
 * adds the header line and highlights the record flagged as selected.
 */
package com.obbevel.common.scores;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.Layouts;
import com.obbevel.common.Strings;
import com.obbevel.common.ViewIds;
import com.obbevel.common.game.DataProvider;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The adapter starts loading as soon as it is constructed. The header goes in front of each ranked
 * row's description.
 */
public class ScoreListView extends ListView {
	private ScoreAdapter adapter;
	/**
	 * The header is read only when getView builds a row, so it can be set after the adapter is
	 * attached.
	 */
	String header = null;

	public ScoreListView(Context context, String gameKey, String dataKey, String local, String header) {
		super(context);
		adapter = new ScoreAdapter(context, gameKey, dataKey, local);
		setAdapter(adapter);
		this.header = header;
		setBackgroundColor(Color.WHITE);
	}

	@Override
	public ScoreAdapter getAdapter() {
		return adapter;
	}

	private class ScoreRecord {
		String position;
		String username;
		String value;
		String description;
		/**
		 * Stays false for rows made by the four-argument constructor, which the placeholder rows
		 * use.
		 */
		private boolean selected = false;

		public ScoreRecord(String position, String username, String value, String description) {
			this.position = position;
			this.username = username;
			this.value = value;
			this.description = description;
		}

		public String getDescription() {
			return description;
		}

		public String getPosition() {
			return position;
		}

		public String getUsername() {
			return username;
		}

		public String getValue() {
			return value;
		}

		public boolean isSelected() {
			return selected;
		}

		public ScoreRecord(String position, String username, String value, String description, boolean selected) {
			super();
			this.position = position;
			this.username = username;
			this.value = value;
			this.description = description;
			this.selected = selected;
		}

	}

	/**
	 * Builds one row from the scoreRow layout; the view is made fresh for each getView call, so no
	 * state from an earlier row needs resetting.
	 */
	private class ScoreRowView extends LinearLayout {
		public ScoreRowView(Context context, String position, String username, String value, boolean selected, String description) {
			super(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(Layouts.scoreRow, this);

			TextView usernameText = (TextView) findViewById(ViewIds.usernameText);
			TextView scoreText = (TextView) findViewById(ViewIds.scoreText);
			// Ranked rows get a rank prefix, for example position "3" and username "player" give
			// "3.  player"; placeholder rows have an empty position and get none.
			if (!"".equals(position)) {
				username = position + ".  " + username;
			}
			if (description != null) {
				description = description.trim();
				try {
					// Drops a trailing "+" only when the first "+" is the last character: " 12+ "
					// becomes "12", while "1+2+" stays as it is.
					if (description.length() > 0 && description.indexOf("+") == description.length() - 1) {
						description = description.substring(0, description.length() - 1);
					}
				} catch (Exception exc) {
				}
			}
			// The description is null only for placeholder rows, so every ranked row gets the header
			// line whenever a header is set.
			if (header != null && description != null && !"".equals(position)) {
				// For example, header "Best:" and description "12" give "3.  player\nBest: 12".
				username = username + "\n" + header + " " + description;
			}
			usernameText.setText(username);
			scoreText.setText(value);

			// Selected rows are bold and blue; all other rows are dark gray in the default
			// typeface.
			if (selected) {
				usernameText.setTypeface(Typeface.DEFAULT_BOLD);
				scoreText.setTypeface(Typeface.DEFAULT_BOLD);
				usernameText.setTextColor(Color.BLUE);
				scoreText.setTextColor(Color.BLUE);
			} else {
				usernameText.setTextColor(Color.DKGRAY);
				scoreText.setTextColor(Color.DKGRAY);
			}
		}
	}

	public class ScoreAdapter extends BaseAdapter {
		private Context context;
		ArrayList<ScoreRecord> records = new ArrayList<ScoreRecord>();
		/**
		 * Stays 0 unless a parsed record is flagged selected; ScoresDialog treats 0 as nothing to
		 * scroll to.
		 */
		private int selectedPosition = 0;

		public ScoreAdapter(Context c, String gameKey, String dataKey, String local) {
			super();
			this.context = c;
			load(gameKey, dataKey, local);
		}

		/**
		 * A row with an empty position, empty value and null description, so it shows only the
		 * "records unavailable" text.
		 */
		private void addPlaceholder() {
			ScoreRecord rec = new ScoreRecord("", context.getResources().getString(Strings.recordsUnavailable), "", null);
			records.add(rec);
		}

		private void load(final String gameKey, final String dataKey, final String local) {
			final RecordClient request = new RecordClient(local, gameKey, dataKey);
			// The dialog cannot be cancelled by the user. Each branch of onOnlineChecked closes
			// it, and the fetch branch does so only when the handler gets its message.
			final ProgressDialog dialog = ProgressDialog.show(context, "", context.getResources().getString(Strings.loading), true);

			// The online result arrives through this callback, and all later loading work happens
			// in onOnlineChecked.
			ObbevelActivity.isOnline(online -> onOnlineChecked(dialog, request, online));
		}

		private void onOnlineChecked(ProgressDialog dialog, RecordClient request, boolean online) {
			if (online) {
				// No fetch is started once the app activity is finishing; the placeholder row is
				// used instead.
				if (!((ObbevelActivity) DataProvider.getInstance().getApp()).isFinishing()) {
					// A Handler made without a Looper is bound to the looper of the thread that
					// creates it, so handleMessage runs there and updates records and the list on
					// that thread.
					new FetchRecordsThread(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							try {
								dialog.cancel();
							} catch (Exception exc) {
							}
							// A null obj, the Message default when nothing is stored, means no
							// document, and the placeholder row is used.
							Document doc = (Document) msg.obj;
							if (doc != null) {
								parseRecords(doc);
							} else {
								addPlaceholder();
							}
							// The list is redrawn only after the new rows are in place, so
							// getCount and getView see the full list.
							notifyDataSetChanged();
						}
					}, request).start();
				} else {
					addPlaceholder();
					try {
						dialog.cancel();
					} catch (Exception exc) {
					}
				}
			} else {
				addPlaceholder();
				try {
					dialog.cancel();
				} catch (Exception exc) {
				}
			}
		}

		/**
		 * Each record needs "position" and "recordvalue" elements; "username" (its text and its
		 * "selected" attribute) and "description" are optional. A selected record's position must
		 * parse as an int. No records gives a single "no records" row.
		 */
		private void parseRecords(Document doc) {
			// getElementsByTagName searches all descendants, so "record" elements at any depth are
			// read, in document order.
			NodeList records = doc.getElementsByTagName("record");
			for (int i = 0; i < records.getLength(); i++) {
				Node elemNode = records.item(i);
				if (elemNode instanceof Element) {
					Element elem = (Element) elemNode;
					String position = "";
					Node poselm = elem.getElementsByTagName("position").item(0);
					if (poselm.getFirstChild() != null) {
						position = poselm.getFirstChild().getNodeValue();
					}
					String username = "";
					Node usernameelm = elem.getElementsByTagName("username").item(0);
					if (usernameelm != null && usernameelm.getFirstChild() != null) {
						username = usernameelm.getFirstChild().getNodeValue();
					}
					// The selected flag is read only from the username element, so a record
					// without one is never selected.
					Node selectedelm = usernameelm == null ? null : usernameelm.getAttributes().getNamedItem("selected");
					// new Boolean(String) is true only for "true" in any letter case; every other
					// text gives false.
					boolean selected = selectedelm != null && new Boolean(selectedelm.getNodeValue()).booleanValue();
					String value = "";
					Node valueelm = elem.getElementsByTagName("recordvalue").item(0);
					if (valueelm.getFirstChild() != null) {
						value = valueelm.getFirstChild().getNodeValue();
					}
					String desc = "";
					Node descelm = elem.getElementsByTagName("description").item(0);
					if (descelm != null && descelm.getFirstChild() != null) {
						desc = descelm.getFirstChild().getNodeValue();
					}
					// Only the username is trimmed; position and value are kept exactly as they
					// are in the document.
					ScoreRecord rec = new ScoreRecord(position, username.trim(), value, desc, selected);
					this.records.add(rec);
					if (selected) {
						// For example, a selected record with position "7" sets selectedPosition
						// to 7; if several records are selected, the last one wins.
						selectedPosition = Integer.parseInt(position);
					}
				}
			}
			if (this.records.size() == 0) {
				ScoreRecord rec = new ScoreRecord("", context.getResources().getString(Strings.noRecords), "", null);
				this.records.add(rec);
			}
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		/**
		 * Returns the index itself, boxed, not the ScoreRecord.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored and a new row view is inflated on every call.
			return new ScoreRowView(context, records.get(position).getPosition(), records.get(position).getUsername(), records.get(position).getValue(), records.get(position).isSelected(),
					records.get(position).getDescription());
		}
	}

}
