/*
 * Sends an HTTP GET whose query parameters are built from P and whose headers come from the
 * subclass, then turns the response into T. The constructor converts param once, through a shared
 * TmriRequestParamUtils, into RequestParams and keeps only that result. post() sends the headers
 * and params and passes the response headers to header(); execute() then takes consume()'s result
 * or, when it is null, has Gson parse the body as getResultType(). Failures, including JSON syntax
 * errors, are rethrown as ExecuteException.
 */
package com.quanodex.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quanodex.app.communication.http.HttpClientException;
import com.quanodex.app.communication.http.HttpClientFactory;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.HttpResponseResult;
import com.quanodex.app.communication.http.HttpServiceAgent;
import com.quanodex.app.communication.http.RequestParams;
import com.quanodex.app.communication.utils.TmriRequestParamUtils;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public abstract class GetServiceClientExecutor<P, T> implements IExecutor<T> {

    /**
     * Static, so every executor instance shares this one converter.
     */
    private static final TmriRequestParamUtils requestParamsUtils = new TmriRequestParamUtils();

    private String endpoint;
    private RequestParams params;

    public GetServiceClientExecutor(final String endpoint, P param) {
        this.endpoint = endpoint;
        // The conversion happens once, at construction; each execute() reuses these params.
        this.params = requestParamsUtils.param(param);
        System.out.println("param " + params.toString());
    }

    @Override
    public T execute() throws ExecuteException {
        try {
            HttpEntity response = post();
            T result = consume(response);

            if (result == null) {
                String entity = EntityUtils.toString(response);
                result = gson().fromJson(entity, getResultType());
            }

            return result;
        } catch (IOException e) {
            throw new ExecuteException(e);
        } catch (ParseException e) {
            throw new ExecuteException(e);
        } catch (HttpResponseException e) {
            throw new ExecuteException(e);
        } catch (HttpClientException e) {
            throw new ExecuteException(e);
        } catch (JsonSyntaxException e){
            throw new ExecuteException(e);
        }
    }

    protected Gson gson() {
        return GsonFactory.SingleTon.create();
    }

    protected T consume(HttpEntity response) throws ExecuteException {
        return null;
    }

    private HttpEntity post() throws ClientProtocolException, IOException, HttpResponseException, HttpClientException {
        System.out.println("request url " + endpoint);

        // headers() is called on every post, so a subclass can return fresh values each time.
        Header[] headers = headers();
        HttpResponseResult result = createAgent().get(endpoint, headers, params);
        // Response headers reach header() before execute() reads the body.
        header(result.getHeader());
        return result.getEntity();
    }

    protected abstract Header[] headers();

    protected abstract void header(Header[] responseHeaders);

    protected abstract Type getResultType();

    protected HttpServiceAgent createAgent() throws HttpClientException {
        return HttpClientFactory.get().create();
    }
}
