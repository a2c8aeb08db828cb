/*
 * Posts a parameter object P as a form-encoded body to a fixed endpoint and turns the response
 * into T. post() asks the subclass for request headers, converts param into an entity through a
 * shared RequestParamsUtils whose dates use the yyyy-MM-dd HH:mm pattern, and sends the request.
 * It then hands the response headers back through header() before execute() handles the body.
 * consume() may supply the result; if it returns null, Gson parses the body as getResultType().
 * I/O, parse, HTTP response and client errors become ExecuteException.
 */
package com.quanodex.app.communication.jsonclient;

import android.util.Log;

import com.google.gson.Gson;
import com.quanodex.app.communication.http.HttpClientException;
import com.quanodex.app.communication.http.HttpClientFactory;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.HttpResponseResult;
import com.quanodex.app.communication.http.HttpServiceAgent;
import com.quanodex.app.communication.http.MimeType;
import com.quanodex.app.communication.http.RequestParamsUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

public abstract class FormServiceClientExecutor<P, T> implements IExecutor<T> {

    /**
     * A single static instance shared by every executor; its override turns Date values in param
     * into yyyy-MM-dd HH:mm strings.
     */
    private static final RequestParamsUtils requestParamsUtils = new RequestParamsUtils() {
        @Override
        protected String convertDateToString(Date date) {
            return DateUtils.convertYYMMDDHHMM(date);
        }
    };

    private String endpoint;
    protected final P param;

    public FormServiceClientExecutor(final String endpoint, P param) {
        this.endpoint = endpoint;
        this.param = param;
    }

    /**
     * JsonSyntaxException is not caught in this method, so a body that Gson cannot parse reaches
     * the caller unwrapped.
     */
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
        }
    }

    protected Gson gson() {
        return GsonFactory.SingleTon.create();
    }

    protected T consume(HttpEntity response) throws ExecuteException {
        return null;
    }

    private HttpEntity post() throws ClientProtocolException, IOException, HttpResponseException, HttpClientException {
        Header[] headers = headers();

        HttpEntity rp = requestParamsUtils.convert(param);

        // param is converted twice more here only for logging, once to standard output and once to
        // the Android log.
        System.out.println("request url " + endpoint
                + "\n jsontext = " + requestParamsUtils.param(param).toString());
        Log.d("TAG",requestParamsUtils.param(param).toString());
        HttpResponseResult result = createAgent().post(endpoint, headers, rp, MimeType.APPLICATION_FORM);
        // header() runs before the body is parsed, so subclasses receive the response headers
        // before the result is built.
        header(result.getHeader());
        return result.getEntity();
    }

    protected abstract Header[] headers();

    protected abstract void header(Header[] header);

    protected abstract Type getResultType();

    protected HttpServiceAgent createAgent() throws HttpClientException {
        return HttpClientFactory.get().create();
    }
}
