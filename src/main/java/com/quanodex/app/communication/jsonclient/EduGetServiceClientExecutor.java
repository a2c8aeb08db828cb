/*
 * Runs an HTTP GET against a fixed endpoint with no headers or query parameters and turns the
 * response body into T. execute() fetches the entity and lets subclasses build the result through
 * consume(); only when that returns null does it read the body as a string and have Gson parse it
 * into getResultType(). I/O, parse, HTTP response, client and JSON syntax failures are all
 * rethrown as ExecuteException. Subclasses can replace the Gson instance or the HttpServiceAgent
 * through the protected factory methods.
 */
package com.quanodex.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quanodex.app.communication.http.HttpClientException;
import com.quanodex.app.communication.http.HttpClientFactory;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.HttpResponseResult;
import com.quanodex.app.communication.http.HttpServiceAgent;

import java.io.IOException;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

/**
 * GET请求
 */
public abstract class EduGetServiceClientExecutor<T> implements IExecutor<T> {

    private String endpoint;

    public EduGetServiceClientExecutor(final String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public T execute() throws ExecuteException {
        try {
            HttpEntity response = post();
            T result = consume(response);

            if (result == null) {
                // consume() sees the entity before it is read here; returning null from it is what
                // selects this Gson fallback.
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

    private HttpEntity post() throws ClientProtocolException, IOException, HttpResponseException, HttpClientException {
        System.out.println("request url " + endpoint);

        // Passes null for both headers and query parameters, and the response headers are dropped,
        // so subclasses never see them.
        HttpResponseResult result = createAgent().get(endpoint, null,null);
        return result.getEntity();
    }

    protected T consume(HttpEntity response) throws ExecuteException {
        return null;
    }


    protected abstract Type getResultType();

    protected Gson gson() {
        return GsonFactory.SingleTon.create();
    }

    protected HttpServiceAgent createAgent() throws HttpClientException {
        return HttpClientFactory.get().create();
    }
}
