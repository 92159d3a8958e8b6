/*
 * Sends HTTP requests through Volley and hands the results to the single IResult callback given at
 * construction. Each method passes the url through URLPreference.getServerUrl, builds a
 * StringRequest, sets a retry policy and adds the request to the queue from
 * CalligraphyApplication.getInstance().getReqQueue(). Successful bodies go through Html.fromHtml
 * and are reported with notifySuccess under the caller's requestType, so one callback can tell its
 * requests apart. Failures go to notifyError under the same tag, and every method except
 * getDataVolleyNoParam also shows a short toast chosen by the error's class. Calls return at once,
 * and results arrive later through the callback.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class VolleyService {
    /**
     * May be null. In that case successful responses are dropped without logging, while errors
     * still show their toast.
     */
    IResult mResultCallback = null;
    /**
     * Used only to show the error toasts.
     */
    Context mContext;


    /**
     * Package-private, so only classes in this package can create the service. The one callback
     * receives the results of every request this instance sends.
     */
    VolleyService(IResult resultCallback, Context context){
        mResultCallback = resultCallback;
        mContext = context;
    }


    /**
     * Sends param as a URL-encoded form body and headerparam as request headers. Neither map may
     * be null, because both are logged with toString(). Both must hold only String keys and
     * values, since Volley reads them as Map<String, String> and the raw types give no
     * compile-time check.
     */
    public void postDataVolley(final String requestType, String url,final Map param,final Map headerparam){
        url = URLPreference.getServerUrl(url);
        Log.e("URL - (POST)", url);
        // Every call adds to the application's one queue.
        RequestQueue queue = CalligraphyApplication.getInstance().getReqQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (mResultCallback != null) {
                            // Html.fromHtml strips tags and decodes entities before the text
                            // reaches the callback. For example, "a &amp; b" arrives as "a & b",
                            // and markup inside a JSON body is removed.
                            String str = Html.fromHtml(response).toString();
                            mResultCallback.notifySuccess(requestType,str);
                            Log.e("Response", str);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The callback is told first, so it runs before the toast for every error
                        // class, including classes that get no toast below.
                        if(mResultCallback != null)
                            mResultCallback.notifyError(requestType, error);

                        // The first matching class picks the message. AuthFailureError and
                        // NoConnectionError reuse the no-internet text, and an error of any other
                        // class shows nothing.
                        if (error instanceof NetworkError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(mContext,R.string.server_not_found,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(mContext,R.string.parsing_error,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(mContext,R.string.connection_timeout,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.e("Params", param.toString());
                return param;
            }

            public Map<String, String>  getHeaders() throws AuthFailureError {
                Log.e("Header Params", headerparam.toString());
                return headerparam;
            }

            // Matches the form encoding Volley uses for the getParams body, so the server reads
            // the body as form fields.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        // DefaultRetryPolicy takes the initial timeout in milliseconds (0 here), the retry count
        // (1) and the backoff multiplier (1.0f). On a retry the timeout grows by 0 times 1.0, so
        // it stays 0, and Volley sends the request at most once more.
        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        // Adding the request to the queue is what starts it. The method returns before any
        // response arrives.
        queue.add(stringRequest);
    }

    /**
     * Sends a GET with headers only, so no body, getParams or content type is set. headerParams
     * must not be null and must map Strings to Strings, for the same reasons as in postDataVolley.
     */
    public void getDataVolley(final String requestType, String url, final Map headerParams){
        url = URLPreference.getServerUrl(url);
        Log.e("URL - (GET)",url);
        RequestQueue queue = CalligraphyApplication.getInstance().getReqQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (mResultCallback != null) {
                            String str = Html.fromHtml(response).toString();
                            mResultCallback.notifySuccess(requestType,str);
                            Log.e("Response", str);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError(requestType, error);

                        if (error instanceof NetworkError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(mContext,R.string.server_not_found,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(mContext,R.string.parsing_error,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(mContext,R.string.connection_timeout,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {

            // Volley calls this while sending, so the map is read at that point, not when
            // getDataVolley is called.
            public Map<String, String>  getHeaders() throws AuthFailureError {
                Log.e("Header Params", headerParams.toString());
                return headerParams;
            }
        };

        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        queue.add(stringRequest);
    }

    /**
     * Sends a GET with only Volley's default headers and no body. Its error listener only forwards
     * to the callback, so failures show no toast, and any user feedback has to come from
     * notifyError.
     */
    public void getDataVolleyNoParam(final String requestType, String url){
        url = URLPreference.getServerUrl(url);
        Log.e("URL - (GET)",url);
        RequestQueue queue = CalligraphyApplication.getInstance().getReqQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (mResultCallback != null) {
                            String str = Html.fromHtml(response).toString();
                            mResultCallback.notifySuccess(requestType,str);
                            Log.e("Response", str);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError(requestType, error);
                    }
                }
        ) {
        };

        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        queue.add(stringRequest);
    }

    /**
     * Sends the same POST as the four-argument postDataVolley. Success is reported through the
     * four-argument notifySuccess, with responseParams and responseObject passed back unchanged so
     * the callback gets the context the caller attached to this request. Errors are reported with
     * requestType only. With no getBodyContentType override, Volley's default form content type
     * applies.
     */
    public void postDataVolley(final String requestType, String url,final Map param,final Map headerparam,final String responseParams,final Object responseObject){
        url = URLPreference.getServerUrl(url);
        Log.e("URL - (POST)", url);
        RequestQueue queue = CalligraphyApplication.getInstance().getReqQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (mResultCallback != null) {
                            String str = Html.fromHtml(response).toString();
                            mResultCallback.notifySuccess(requestType,str,responseParams,responseObject);
                            Log.e("Response", str);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(mResultCallback != null)
                            mResultCallback.notifyError(requestType, error);

                        if (error instanceof NetworkError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(mContext,R.string.server_not_found,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof AuthFailureError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ParseError) {
                            Toast.makeText(mContext,R.string.parsing_error,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(mContext,R.string.cant_connect_to_internet,Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(mContext,R.string.connection_timeout,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Log.e("Params", param.toString());
                return param;
            }

            public Map<String, String>  getHeaders() throws AuthFailureError {
                Log.e("Headers Params", headerparam.toString());
                return headerparam;
            }
        };

        int socketTimeout = 0;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        stringRequest.setRetryPolicy(policy);

        queue.add(stringRequest);
    }
}
