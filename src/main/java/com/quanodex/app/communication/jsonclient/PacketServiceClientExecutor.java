/*
 * Sends an HTTP POST whose body a subclass builds, and hands the response entity to a
 * PacketReceiver that reports through a state listener. execute first creates a closeable request
 * handle with a long timeout and gives it to the listener via onStart, then posts and starts the
 * receiver on the returned entity. I/O, parse and HTTP response failures are rethrown as
 * ExecuteException. The listener's onEnd runs on success and on failure. The result is always
 * null.
 */
package com.quanodex.app.communication.jsonclient;

import com.quanodex.app.communication.http.HttpClientFactory;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.HttpResponseResult;
import com.quanodex.app.communication.http.HttpServiceAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;

public abstract class PacketServiceClientExecutor implements IExecutor<Void> {

    /**
     * 1000 * 60 * 10 = 600,000, passed as the request timeout.
     */
    private static final int LONG_TIMEOUT = 1000 * 60 * 10;
    private String endpoint;
    private PacketReceiver.IStateListener packetListener;
    private String contentType;

    public PacketServiceClientExecutor(String endpoint, PacketReceiver.IStateListener packetListener, String contentType) {
        this.endpoint = endpoint;
        this.packetListener = packetListener;
        this.contentType = contentType;
    }

    @Override
    public Void execute() throws ExecuteException {
        try {
            HttpServiceAgent httpClient = HttpClientFactory.get().create();
            final ICloseable httpRequestCloseable = httpClient.createCloseableRequest(endpoint, Long.valueOf(LONG_TIMEOUT).intValue());
            // The listener gets the closeable handle before the post begins, so it holds it for
            // the whole call.
            packetListener.onStart(httpRequestCloseable);
            HttpResponseResult httpResponseResult = httpClient.post(httpRequestCloseable, new Header[0]
                    , createPostEntity(), contentType);
            final PacketReceiver packetReceiver = new PacketReceiver(httpResponseResult.getEntity(), packetListener);
            packetReceiver.start();
        } catch (IOException e) {
            throw new ExecuteException(e);
        } catch (ParseException e) {
            throw new ExecuteException(e);
        } catch (HttpResponseException e) {
            throw new ExecuteException(e);
        }
        finally {
            // Runs after the receiver's start returns or after any exception, including unchecked
            // ones not caught above.
            packetListener.onEnd();
        }
        return null;
    }

    /**
     * Subclasses supply the request body; any IOException it throws surfaces as ExecuteException.
     */
    protected abstract HttpEntity createPostEntity() throws UnsupportedEncodingException, IOException;
}
