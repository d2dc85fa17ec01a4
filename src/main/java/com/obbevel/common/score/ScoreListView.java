/*
 * Shows a game's score table as a list, one row per record from the score server. The adapter
 * checks connectivity, shows a progress dialog and starts a ScoreRetrieveThread. The reply returns
 * on the UI thread, where the XML becomes ScoreRecord entries and the list refreshes. ScoreView
 * builds each row from a record and highlights the row marked as selected. When the view was given
 * an addon label, it also shows the record's description.
 */
package com.obbevel.common.score;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbevel.common.R;
import com.obbevel.common.activity.DataProvider;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ScoreListView extends ListView {

	/**
	 * Label printed before a record's description. When null, no description line is shown.
	 */
	String showAddon = null;
	
	public ScoreListView(Context context, String game, String gameType, String all) {
		super(context);
		setAdapter(new ScoreListAdapter(context, game, gameType, all));
	}
	
	public ScoreListView(Context context, String game, String gameType, String all,String addons) {
		super(context);
		setAdapter(new ScoreListAdapter(context, game, gameType, all));
		// Set after the adapter is created, but rows are only built later in getView, so they
		// still see this value.
		showAddon = addons;
	}

	public class ScoreListAdapter extends BaseAdapter {
		private Context mContext;

		ArrayList<ScoreRecord> records = new ArrayList<ScoreRecord>();

		public ScoreListAdapter(Context c, String gameName, String gameType, String all) {
			mContext = c;
			// Starts the fetch from the constructor, so the list holds no entries until the reply
			// or an error entry is added.
			initContent(gameName, gameType, all);
		}

		private void initContent(String gameName, String gameType, String all) {
			// This constructor takes (id, game, gameType), so `all` is sent as the user id in the
			// request.
			ScoreService service = new ScoreService(all, gameName,
					gameType);
			if (isOnline()) {
				// Indeterminate and not cancelable. It is dismissed only by the reply handler
				// below.
				final ProgressDialog progress = ProgressDialog.show(mContext, "",
						DataProvider.getInstance().getCommonHandler().getContext().getResources().getString(R.string.wait_for_reply), true);
				ScoreRetrieveThread thread = new ScoreRetrieveThread(
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								try {
									// The dismiss may throw, for example if its window is already
									// gone, and that failure must not stop the list update.
									progress.dismiss();
								} catch (Exception ex) {
									// just ignore
								}
								// A null obj means the thread caught an exception while fetching
								// or parsing.
								if (msg.obj != null) {
									parseDoc((Document) msg.obj);
								} else {
									fillErrorMessage();
								}
								// Called in both branches because parseDoc and fillErrorMessage
								// change the list the adapter reports.
								notifyDataSetChanged();
							}
						}, service);
				thread.start();
			}
			else {
				// Offline: no dialog or thread is started, and the list shows only the error row.
				fillErrorMessage();
			}			
		}
		public boolean isOnline() { 
		    ConnectivityManager cm = 
		        (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    // Counts a connection that is still being set up as online.
		    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
		        return true;
		    }
		    return false; 
		}
		
		private void fillErrorMessage() {
			// Uses an empty place, so ScoreView shows neither a position prefix nor a description
			// line for this row.
			ScoreRecord sr = new ScoreRecord("","" + DataProvider.getInstance().getCommonHandler().getContext().getResources().getString
					(R.string.could_not_retrieve_scores),"",null);				
			records.add(sr);
		}

		private void parseDoc(Document doc) {
			NodeList nodeList = doc.getElementsByTagName("record");

			for (int i = 0; i < nodeList.getLength(); i++) {

				Node recordNode = nodeList.item(i);

				if (recordNode instanceof Element) {
					String pos = "";
					// The position and recordvalue elements are read without null checks, so each
					// record element is expected to contain them. Username and description may be
					// missing.
					Node positionNode =((Element) recordNode)
							.getElementsByTagName("position").item(0);
					if (positionNode.getFirstChild() != null)
						pos = positionNode.getFirstChild()
								.getNodeValue();
					
					String name = "";
					Node usernameNode = ((Element) recordNode)
					.getElementsByTagName("username").item(0);

					if (usernameNode != null)
					{
						if (usernameNode.getFirstChild()!=null)
							name = usernameNode.getFirstChild()
							.getNodeValue();
					}
					Node selectedNode = usernameNode == null ? null : usernameNode.getAttributes().getNamedItem("selected");
					// Boolean's String constructor yields true only for the text "true", ignoring
					// case. A missing attribute leaves the row unselected.
					boolean selected = selectedNode != null && new Boolean(selectedNode.getNodeValue());
					
					String rec = "";
					Node recordValue=((Element) recordNode)
					.getElementsByTagName("recordvalue").item(0);
					if (recordValue.getFirstChild()!=null)
						rec = recordValue.getFirstChild().getNodeValue();
					String description = "";
					Node descriptionNode=((Element) recordNode)
					.getElementsByTagName("description").item(0);
					if (descriptionNode!=null && descriptionNode.getFirstChild()!=null)
						description = descriptionNode.getFirstChild().getNodeValue();
					ScoreRecord sr = new ScoreRecord(pos, name.trim(), rec, description, selected);				
					records.add(sr);

				}
			}
			// A reply with no record elements shows a single "no records yet" row instead of an
			// empty list.
			if (records.size() == 0) {
				ScoreRecord sr = new ScoreRecord("","" + DataProvider.getInstance().getCommonHandler().
						getContext().getResources().getString(R.string.no_records_yet),"",null);				
				records.add(sr);				
			}
		}

		public int getCount() {
			return records.size();
		}

		public Object getItem(int position) {
			// Returns the index, not the record. Callers wanting data must read `records`
			// directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// create a new ScoreView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call and convertView is not reused.
			ScoreView sv = new ScoreView(mContext, records.get(position)
					.getPlace(), records.get(position).getUserName(), records
					.get(position).getValue(), records.get(position).isSelected(), records
					.get(position).getDescription());
			return sv;
		}

	}

	private class ScoreRecord {
		String place, userName, value,description;
		private boolean selected = false;

		/**
		 * Leaves `selected` false. It is used for the error and placeholder rows.
		 */
		public ScoreRecord(String pos, String name, String rec, String description) {
			place = pos;
			userName = name;
			value = rec;
			this.description = description;
		}
		public ScoreRecord(String pos, String name, String rec, String description, boolean selected) {
			place = pos;
			userName = name;
			value = rec;
			this.description = description;
			this.selected = selected;
		}
		public String getUserName() {
			return userName;
		}

		public String getPlace() {
			return place;
		}

		public String getValue() {
			return value;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public String getDescription() {
			return description;
		}

	}

	/**
	 * One row: the place and name on the left, the record value on the right, both yellow when
	 * selected.
	 */
	private class ScoreView extends LinearLayout {

		private TextView mName;

		private TextView mRecord;

		public ScoreView(Context context, String place, String name,
				String record, boolean selected, String description) {
			super(context);
			this.setOrientation(HORIZONTAL);

			mName = new TextView(context);
			String labelStr = name;
			if (!"".equals(place))
				labelStr = place + ".  " + labelStr;
			if (description != null)
			{
				description = description.trim();
				// Drops the last character when a "+" appears after the first one. For example,
				// "12+" becomes "12".
				if (description.indexOf("+")>0) {
					description = description.substring(0, description.length()-1);
				}
			}
			// The description line appears only for real records: the label is set, a description
			// exists, and the place is non-empty.
			if (showAddon != null && description!=null && !"".equals(place)) labelStr += "\n" + showAddon + " " + description;
			mName.setText(labelStr);

			addView(mName, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			mRecord = new TextView(context);
			// The trailing space keeps the right-aligned value off the row's edge.
			mRecord.setText(record + " ");

			addView(mRecord, new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			mRecord.setGravity(Gravity.RIGHT);
			if (selected) {
				mRecord.setTextColor(Color.YELLOW);
				mName.setTextColor(Color.YELLOW);
			}
		}

		/**
		 * @param name
		 *            The user name
		 */
		public void setName(String name) {
			mName.setText(name);
		}

		/**
		 * @param record
		 *            The record value.
		 */
		public void setRecord(String record) {
			mRecord.setText(record);
		}
		
		/**
		 * Applies the same yellow highlight the constructor gives selected rows.
		 */
		public void setSelectedItem(boolean selected){
			mRecord.setTextColor(Color.YELLOW);
			mName.setTextColor(Color.YELLOW);
		}
	}

}
