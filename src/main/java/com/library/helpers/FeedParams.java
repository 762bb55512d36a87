/*
 * Request parameter objects for GET, POST and PUT calls, plus fluent builders that fill them. Each
 * builder creates its parameter object when it is constructed, and the constructor sets the URL
 * and callback. Each setter writes one field and returns the builder. build hands back that same
 * object rather than a copy, so setters called after build still change what was returned.
 */
package com.library.helpers;

import com.library.managers.FeedManager.OnDataProcessed;

import java.util.HashMap;

public class FeedParams {

	public static abstract class FeedParam extends FeedParams
	{
		public String url;
		public OnDataProcessed onDataProcessed;
	}

	public static class GetReqFeedParam extends FeedParam
	{
		public Class<?> modelClassName;
		public HashMap<String, String> httpHeaderParams; // should be String, String hashmap
		/**
		 * These defaults apply when the builder never sets them: -1 for task id and cache minutes,
		 * refresh and cookie clearing off, and caching on.
		 */
		public int activityTaskId = -1;
		public Boolean isToBeRefresh = false;
		public Boolean isToBeCached = true;
		public Boolean isToClearCookies = false;
		public int cacheTimeInMins = -1;
		/**
		 * A second callback, separate from onDataProcessed, set only through
		 * setUpdatedDataListner.
		 */
		public OnDataProcessed onUpdatedDataFound;

	}

	public static class PostReqFeedParam extends FeedParam
	{
		public Class<?> modelClassName;
		public HashMap<String, String> httpHeaderParams; // should be String, String hashmap
		public HashMap<String, String> httpBodyParams; // should be String, String hashmap
		public int activityTaskId = -1;
		public Boolean isToClearCookies = false;
	}

	/**
	 * Carries only the URL, callback, headers and body; it has no model class, task id or cookie
	 * flag.
	 */
	public static class PutReqFeedParam extends FeedParam
	{
		public HashMap<String, String> httpHeaderParams; // should be String, String hashmap
		public HashMap<String, String> httpBodyParams; // should be String, String hashmap
	}

	public static abstract class FeedParamBuilder
	{
		public abstract FeedParam build();
	}

	public static class  GetParamBuilder extends FeedParamBuilder
	{
		/**
		 * Created together with the builder and filled by every setter, so the builder owns
		 * exactly one parameter object.
		 */
		private GetReqFeedParam paramGetReq = new GetReqFeedParam();

		public GetParamBuilder(String url, OnDataProcessed onDataProcessed)
		{
			paramGetReq.url = url;
			paramGetReq.onDataProcessed = onDataProcessed;
		}

		/**
		 * Returns the live instance, so calling build twice gives the same object; one builder
		 * should not be reused for two requests.
		 */
		public GetReqFeedParam build()
		{
			return paramGetReq;
		}

		public GetParamBuilder setHttpHeaderParams(HashMap<String,String> httpHeaderParams)
		{
			paramGetReq.httpHeaderParams = httpHeaderParams;
			return this;
		}

		public GetParamBuilder setModelClassForJson(
				Class<?> modelClassName) {
			paramGetReq.modelClassName = modelClassName;
			return this;
		}

		public GetParamBuilder setActivityTaskId(int activityTaskId)
		{
			paramGetReq.activityTaskId = activityTaskId;
			return this;
		}

		/**
		 * The Boolean parameters are boxed, so null can be stored and would replace the false or
		 * true default.
		 */
		public GetParamBuilder isToBeRefreshed(Boolean isToBeRefresh)
		{
			paramGetReq.isToBeRefresh = isToBeRefresh;
			return this;
		}
		public GetParamBuilder isToBeCached(Boolean isToBeCached)
		{
			paramGetReq.isToBeCached = isToBeCached;
			return this;
		}


		public GetParamBuilder isToClearCookies(Boolean isToClearCookies)
		{
			paramGetReq.isToClearCookies = isToClearCookies;
			return this;
		}


		public GetParamBuilder setCachingTimeInMins(int cacheTimeInMins)
		{
			paramGetReq.cacheTimeInMins = cacheTimeInMins;
			return this;
		}
		
		public GetParamBuilder setUpdatedDataListner(OnDataProcessed onUpdatedDataFound)
		{
			paramGetReq.onUpdatedDataFound = onUpdatedDataFound;
			return this;
		}



	}

	public static class  PostParamBuilder extends FeedParamBuilder
	{
		PostReqFeedParam paramPostReq = new PostReqFeedParam();

		public PostParamBuilder(String url, OnDataProcessed onDataProcessed)
		{
			paramPostReq.url = url;
			paramPostReq.onDataProcessed = onDataProcessed;
		}

		public FeedParam build() {
			return paramPostReq;
		}


		/**
		 * Returns the base builder type, so a chain continuing from here reaches only build().
		 * Call the PostParamBuilder-specific setters before this one.
		 */
		public FeedParamBuilder setHttpHeaderParams(HashMap<String,String> httpHeaderParams) {
			paramPostReq.httpHeaderParams = httpHeaderParams;
			return this;
		}

		public FeedParamBuilder setHttpBodyParams(HashMap<String,String> httpBodyParams) {
			paramPostReq.httpBodyParams = httpBodyParams;
			return this;
		}

		public PostParamBuilder setModelClassForJson(
				Class<?> modelClassName) {
			paramPostReq.modelClassName = modelClassName;
			return this;
		}

		public PostParamBuilder setActivityTaskId(int activityTaskId)
		{
			paramPostReq.activityTaskId = activityTaskId;
			return this;
		}


		public PostParamBuilder isToClearCookies(Boolean isToClearCookies)
		{
			paramPostReq.isToClearCookies = isToClearCookies;
			return this;
		}


	}

	public static class  PutParamBuilder extends FeedParamBuilder
	{
		PutReqFeedParam paramPutReq = new PutReqFeedParam();

		public PutParamBuilder(String url, OnDataProcessed onDataProcessed)
		{
			paramPutReq.url = url;
			paramPutReq.onDataProcessed = onDataProcessed;
		}


		public FeedParam build() {
			return paramPutReq;
		}


		/**
		 * As in PostParamBuilder, the return type limits further chaining to build().
		 */
		public FeedParamBuilder setHttpHeaderParams(HashMap<String,String> httpHeaderParams) {
			paramPutReq.httpHeaderParams = httpHeaderParams;
			return this;
		}

		public FeedParamBuilder setHttpBodyParams(HashMap<String,String> httpBodyParams) {
			paramPutReq.httpBodyParams = httpBodyParams;
			return this;
		}

	}

}
