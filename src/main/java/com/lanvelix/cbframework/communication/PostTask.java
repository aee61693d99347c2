package com.lanvelix.cbframework.communication;

import com.lanvelix.cbframework.callback.AbstractTask;
import com.lanvelix.cbframework.callback.TaskListener;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * A task producing a JSONObject that keeps its HttpPost, so that cancelling can abort that
 * request.
 */
public class PostTask extends AbstractTask<JSONObject> {
	public PostTask(){}
	public PostTask(TaskListener<JSONObject> l){
		super(l);
	}
	private HttpPost httpPost;
	
	public HttpPost getHttpPost() {
		return httpPost;
	}

	public void setHttpPost(HttpPost httpPost) {
		this.httpPost = httpPost;
	}

	@Override
	public void cancel(){
		// Acts only when cancelable and state is -2; the post, if set, is aborted before the base
		// cancel runs.
		if(cancelable && state == -2){
			if(httpPost != null){
				httpPost.abort();
			}
			super.cancel();
		}
	}
	
	@Override
	public JSONObject doTask(){
		return null;
	}
}
