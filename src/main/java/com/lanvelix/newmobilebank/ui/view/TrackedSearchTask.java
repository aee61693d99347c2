/*
 * Records a click-tracking event, then runs a text search with the field's current text and the
 * dialog's mode narrowed to a byte.
 */
package com.lanvelix.newmobilebank.ui.view;

import com.lanvelix.newmobilebank.common.util.Util;

class TrackedSearchTask implements Runnable {
		
	final SearchEditorListener listener;
	
	TrackedSearchTask(SearchEditorListener listener){
		this.listener = listener;
	}

		@Override
		public void run() {
			Util.trackClickInfo("cl:textsearch", "首页文本搜索事件");
			listener.dialog.speechUtil.textSearch(
					listener.dialog.searchInput.getText().toString(), (byte) listener.dialog.mode);
		}
	}
