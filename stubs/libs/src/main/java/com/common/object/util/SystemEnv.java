// Stand-in for the maker's common library (com.common.object), which no registry serves.
package com.common.object.util;

import java.io.InputStream;

import org.springframework.web.multipart.MultipartFile;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

/**
 * Shared settings of the services.
 */
public final class SystemEnv {

	/**
	 * Gson for requests and settings. An uploaded file is written as a summary (name, original
	 * file name, content type, size), never its content; streams are left out.
	 */
	public static final Gson GSON = new GsonBuilder()
			.registerTypeHierarchyAdapter(MultipartFile.class, (JsonSerializer<MultipartFile>) (file, type, ctx) -> {
				JsonObject json = new JsonObject();
				json.addProperty("name", file.getName());
				json.addProperty("originalFilename", file.getOriginalFilename());
				json.addProperty("contentType", file.getContentType());
				json.addProperty("size", file.getSize());
				return json;
			})
			.setExclusionStrategies(new ExclusionStrategy() {
				@Override
				public boolean shouldSkipField(FieldAttributes f) {
					return false;
				}

				@Override
				public boolean shouldSkipClass(Class<?> clazz) {
					return InputStream.class.isAssignableFrom(clazz);
				}
			})
			.create();

	private SystemEnv() {
	}

}
