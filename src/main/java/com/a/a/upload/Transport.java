package com.a.a.upload;

import com.a.a.tracker.TrackerConfig;

import java.util.Map;

public interface Transport {
	Boolean configure(TrackerConfig smConf);

	boolean send(byte[] bytes, Map<String, String> header);
}
