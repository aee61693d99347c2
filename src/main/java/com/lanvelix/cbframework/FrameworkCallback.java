/*
 * Defines listener contracts that callers register through the framework manager's addCallback,
 * which hands them to the message dispatcher. Every nested interface extends the empty root type,
 * so one add or remove method accepts any of them.
 */
package com.lanvelix.cbframework;

import android.os.Bundle;

import java.util.List;

import org.dom4j.Element;
import org.json.JSONObject;

public interface FrameworkCallback {
	public interface SessionCallback extends FrameworkCallback {
		void onSessionEvent(int event, Object obj);
	}

	public interface CodeCallback extends FrameworkCallback {
		void onCode(int code);
	}

	public interface EventCallback extends FrameworkCallback {
		void onEvent(int scope, int type, Bundle bundle, Object sender);
	}

    public interface FlagCallback extends FrameworkCallback {
         void onFlagD(boolean flag);
         void onFlagC(boolean flag);
         void onFlagB(boolean flag);
         void onFlagA(boolean flag);
    }

	/**
	 * Receives dom4j elements one at a time, as a list, or paired with an int.
	 */
	public interface XmlCallback extends FrameworkCallback {
		void onNode(Element node);
		void onNodes(List<Element> node);
		void onIndexedNode(int i, Element node);
	}
	
	  public interface JsonCallback extends FrameworkCallback {
	        void onJson(JSONObject json);
	    }
}
