/*
 * Routes framework events to listeners. The sendEvent variants build a Message, and dispatch
 * either queues it on the main Handler, handles it at once, or runs it through TaskManager.
 * Delivery goes first to the top activity from ActivityHolder, then to the listeners it provides
 * through ListenerArrayProvider, then to globally registered listeners, skipping any that were
 * already reached. notifyListeners maps arg1 codes to typed callback methods, while
 * notifyCallbacks passes the raw fields to EventCallback.
 */
package com.lanvelix.cbframework.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvelix.cbframework.FrameworkCallback;
import com.lanvelix.cbframework.callback.TaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dom4j.Element;
import org.json.JSONObject;

/**
 * CB事件接口
 *
 */
public enum MessageDispatcher {
	INSTANCE;
	/**
	 * Bound to the main looper when the class initializes. Type 0 queues onto it; types 1 and 2
	 * call handleMessage directly, so those run on the caller's thread or the task's thread.
	 */
	static Handler mainHandler = new MessageHandler(Looper.getMainLooper());
	/**
	 * Copy-on-write, so a listener may add or remove listeners during a dispatch without
	 * disturbing the loop in progress.
	 */
	private List<FrameworkCallback> listeners = new CopyOnWriteArrayList<FrameworkCallback>();
	
	/**
	 * 删除监听器
	 */
	public static void clearListeners(){
		INSTANCE.listeners.clear();
	}

	/**
	 * 发送消息，投递到主线程Handler。参考sendMessage
	 * @param what 消息编号
	 */
	public static void sendEvent(int what) {
		// The parameter ends up as arg1 of a message whose what is 1000, with arg2 set to -1. For
		// example, sendEvent(1002) yields arg1 1002 and arg2 -1.
		sendEvent(what, -1, null, null, 0);
	}
	
	/**
	 * 发送消息，投递到主线程Handler。参考sendMessage
	 * @param what 消息编号
	 * @param arg1 参数1
	 */
	public static void sendEvent(int what, int arg1) {
		// For example, sendEvent(1002, 0) yields what 1000, arg1 1002 and arg2 0, which dispatchTo
		// turns into onFlagB(true).
		sendEvent(what, arg1, null, null, 0);
	}
	
	/**
	 * 发送消息。参考sendMessage
	 * @param what 消息编号
	 * @param arg1 参数1
	 * @param arg2 参数2
	 * @param obj 事件参数对象
	 * @param data 事件参数数据包
	 * @param type 事件执行方式，0 -- post，1 -- 立即执行，2 -- 异步执行
	 */
	public static void sendMessage(int what, int arg1, int arg2, Object obj, Bundle data, int type) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.setData(data);
		msg.obj = obj;

		dispatch(msg, type);
	}
	
	/**
	 * 发送事件消息（消息编号1000）。参考sendMessage
	 * @param arg1 参数1
	 * @param arg2 参数2
	 * @param obj 事件参数对象
	 * @param data 事件参数数据包
	 * @param type 事件执行方式
	 */
	public static void sendEvent(int arg1, int arg2, Object obj, Bundle data, int type) {
		sendMessage(1000, arg1, arg2, obj, data, type);
	}
	
	/**
	 * 发送消息，投递到主线程Handler。事件参数-1。参考sendMessage
	 * @param arg1 参数1
	 * @param data 事件参数数据包
	 */
	public static void sendEvent(int arg1, Bundle data) {
		sendEvent(arg1, -1, null, data, 0);
	}
	
	/**
	 * 发送消息，投递到主线程Handler。
	 * @param arg1 参数1
	 * @param obj 事件参数对象
	 */
	public static void sendEvent(int arg1, Object obj) {
		sendEvent(arg1, -1, obj, null, 0);
	}

	void notifyListeners(Message msg) {
		// Records who has already been called, so a global listener that is also the activity, or
		// one of its listeners, is not notified twice; contains compares with equals.
		List<Object> guard = new ArrayList<Object>();
		Object activity = ActivityHolder.getActivity();
		//系统栈首端的Activity
		if (activity instanceof FrameworkCallback) {
			dispatchTo(activity, msg);
			guard.add(activity);
		}
		//栈首Activity的监听器
		if (activity instanceof ListenerArrayProvider) {
			// Every provided listener enters the guard, even when dispatchTo found no matching
			// callback interface for it.
			for(Object e : ((ListenerArrayProvider)activity).getListeners()) {
				dispatchTo(e, msg);
				guard.add(e);
			}
		}
		//全局注册监听器
		for (FrameworkCallback listener : MessageDispatcher.INSTANCE.listeners) {
			if (!guard.contains(listener)) {
				dispatchTo(listener, msg);
			}
		}
		guard.clear();
	}
	
	private static void dispatch(Message msg, int type) {
		switch(type){
			case 0: mainHandler.sendMessage(msg); break;
			// Runs synchronously on the calling thread and bypasses the queue.
			case 1: mainHandler.handleMessage(msg); break;
			case 2: TaskManager.submit(new MessageTask(msg)); break;
			// Any other type delivers nothing.
			default: break;
		}
	}
	
	private void deliver(FrameworkCallback.EventCallback callback, Message msg) {
		callback.onEvent(msg.arg1, msg.arg2, msg.getData(), msg.obj);
	}
	
	/**
	 * 添加事件监听器
	 * @param listener 监听器
	 */
	public static void addListener(FrameworkCallback listener) {
		// Adding the same listener again has no effect.
		if (!INSTANCE.listeners.contains(listener)) {
			INSTANCE.listeners.add(listener);
		}
	}

	private void dispatchTo(Object listener, Message msg) {
		// Routes by arg1: 2001 goes to code, 6001 to JSON, 5001–5003 to XML, 1001–1004 to flags,
		// and 3001–3014 plus 3500 to session callbacks. All other codes are ignored.
		switch (msg.arg1) {
		case 2001:{
			if (listener instanceof FrameworkCallback.CodeCallback) {
				FrameworkCallback.CodeCallback cb = (FrameworkCallback.CodeCallback)listener;
				switch (msg.arg1) {
				case 2001:{
					cb.onCode(msg.arg2);
					break;
				} default: break;
				}
			}
			break;
		} case 6001:{
			if (listener instanceof FrameworkCallback.JsonCallback) {
				FrameworkCallback.JsonCallback cb = (FrameworkCallback.JsonCallback)listener;
				Object obj = msg.obj;
				if (obj != null && obj instanceof JSONObject) {
					cb.onJson((JSONObject) obj);
				}
			}
			break;
		} case 5001:
		  case 5002:
		  case 5003:{
			if (listener instanceof FrameworkCallback.XmlCallback) {
				FrameworkCallback.XmlCallback cb = (FrameworkCallback.XmlCallback)listener;
				switch (msg.arg1) {
				case 5001:{
					Object obj = msg.obj;
					if (obj instanceof Element) {
						cb.onNode((Element) obj);
					}
					break;
				} case 5002:{
					Object obj = msg.obj;
					if (obj instanceof List){
						// The list's elements are not checked before they are handed over as
						// Elements.
						cb.onNodes((List<Element>) obj);
					}
					break;
				} case 5003:{
					Object obj = msg.obj;
					if (obj instanceof Element){
						cb.onIndexedNode(msg.arg2, (Element) obj);
					}
					break;
				} default: break;
				}
			}
			break;
		} case 1001:
		  case 1002:
		  case 1003:
		  case 1004:{
			if (listener instanceof FrameworkCallback.FlagCallback) {
				FrameworkCallback.FlagCallback cb = (FrameworkCallback.FlagCallback) listener;
				// Only arg2 0 counts as checked; any other value, including the -1 default, gives
				// false.
				boolean checked = msg.arg2 == 0;
				switch (msg.arg1) {
				case 1001:{
					cb.onFlagA(checked);
					break;
				} case 1002:{
					cb.onFlagB(checked);
					break;
				} case 1003:{
					cb.onFlagC(checked);
					break;
				} case 1004:{
					cb.onFlagD(checked);
					break;
				} default: break;
				}
			}
			break;
		} case 3001:
		  case 3002:
		  case 3003:
		  case 3004:
		  case 3005:
		  case 3006:
		  case 3007:
		  case 3008:
		  case 3009:
		  case 3010:
		  case 3011:
		  case 3012:
		  case 3013:
		  case 3014:
		  case 3500:{
			if (listener instanceof FrameworkCallback.SessionCallback) {
				((FrameworkCallback.SessionCallback) listener).onSessionEvent(msg.arg1, msg.obj);
			}
			break;
		} default: break;
		}
	}
	

	/**
	 * Same three-stage order as notifyListeners, but here only EventCallback instances are called
	 * or added to the guard.
	 */
	void notifyCallbacks(Message msg) {
		List<Object> guard = new ArrayList<Object>();
		Object activity = ActivityHolder.getActivity();
		//系统栈首端的Activity
		if (activity instanceof FrameworkCallback.EventCallback) {
			deliver((FrameworkCallback.EventCallback)activity, msg);
			guard.add(activity);
		}
		//栈首Activity的监听器
		if (activity instanceof ListenerArrayProvider) {
			for(Object e : ((ListenerArrayProvider)activity).getListeners()) {
				if (e instanceof FrameworkCallback.EventCallback) {
					deliver((FrameworkCallback.EventCallback)e, msg);
					guard.add(e);
				}
			}
		}
		//全局注册监听器
		for (FrameworkCallback listener : listeners) {
			if (listener instanceof FrameworkCallback.EventCallback) {
				if (!guard.contains(listener)) {
					deliver((FrameworkCallback.EventCallback) listener, msg);
				}
			}
		}
		guard.clear();
	}

	/**
	 * 删除事件监听器
	 * @param listener 监听器
	 */
	public static void removeListener(FrameworkCallback listener) {
		INSTANCE.listeners.remove(listener);
	}
}
