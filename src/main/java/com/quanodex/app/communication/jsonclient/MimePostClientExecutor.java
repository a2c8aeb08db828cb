/*
 * Sends a multipart body built from MimeParams to one endpoint and turns the reply into the
 * subclass's result type. execute wraps the params' entity in ProgressEntity so the upload reports
 * progress while it is written, reads the whole reply as text and parses it with the shared Gson.
 * Each caught failure is reported to the progress handler before being rethrown, and the params'
 * input streams are closed on every path.
 */
package com.quanodex.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quanodex.app.communication.http.HttpClientException;
import com.quanodex.app.communication.http.HttpClientFactory;
import com.quanodex.app.communication.http.HttpResponseException;
import com.quanodex.app.communication.http.HttpResponseResult;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.util.EntityUtils;

/**
 * POSTs MimeParams as multipart/form-data to the endpoint and parses the reply with Gson into
 * {@link #getResultType()} (an empty reply gives null). Upload progress and failures go to the
 * progress handler; every failure is thrown as an ExecuteException around its cause.
 */
public abstract class MimePostClientExecutor<T> implements IExecutor<T> {

  /**
   * Upload chunk size in bytes: a progress update goes out after each full chunk and after the
   * last, shorter one.
   */
  private static final int CHUNK = 8192;

  private final String endpoint;
  private final MimeParams params;
  private final ProgressHandlerInterface progressHandler;

  public MimePostClientExecutor(String endpoint, MimeParams params, ProgressHandlerInterface progressHandler) {
    this.endpoint = endpoint;
    this.params = params;
    // A null handler is replaced by the default implementation, so the progress and failure calls
    // below need no null checks.
    this.progressHandler = progressHandler != null ? progressHandler
        : new ProgressHandlerInterface.ProgressHandlerImpl();
  }

  @Override
  public T execute() throws ExecuteException {
    try {
      HttpEntity body = new ProgressEntity(params.createEntity());
      HttpResponseResult result = HttpClientFactory.get().create().post(endpoint, null, body, null);
      String text = EntityUtils.toString(result.getEntity());
      // Parsing runs even when the result is then dropped, so a Void executor still fails with
      // JsonParseException on a reply that isn't valid JSON.
      T parsed = gson().fromJson(text, getResultType());
      // A Void executor (e.g. SaveStudentFileExecutor) reads the reply only to check it.
      return resultIsVoid() ? null : parsed;
    } catch (HttpResponseException e) {
      // A server error hands its error code and its message, as UTF-8 bytes, to the handler.
      progressHandler.sendFailureMessage(e.getErrorcode(), null, bytes(e.getErrmsg()), e);
      throw new ExecuteException(e);
    } catch (IOException e) {
      // These failures carry no response code, so 0 and no body are reported.
      progressHandler.sendFailureMessage(0, null, null, e);
      throw new ExecuteException(e);
    } catch (HttpClientException e) {
      progressHandler.sendFailureMessage(0, null, null, e);
      throw new ExecuteException(e);
    } catch (JsonParseException e) {
      progressHandler.sendFailureMessage(0, null, null, e);
      throw new ExecuteException(e);
    } finally {
      // Runs after success and after each caught failure, so the upload streams are released
      // either way.
      params.closeInputStreams();
    }
  }

  protected abstract Type getResultType();

  private boolean resultIsVoid() {
    // Only the runtime class's direct superclass is examined: extending
    // MimePostClientExecutor<Void> gives true; any other type argument, or a superclass without
    // one, gives false.
    Type declared = getClass().getGenericSuperclass();
    return declared instanceof ParameterizedType
        && ((ParameterizedType) declared).getActualTypeArguments()[0] == Void.class;
  }

  protected Gson gson() {
    return GsonFactory.SingleTon.create();
  }

  private static byte[] bytes(String text) {
    try {
      return text == null ? null : text.getBytes("UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      return null;
    }
  }

  /** Writes the (in-memory) body in chunks, reporting bytes written out of the total. */
  private final class ProgressEntity extends HttpEntityWrapper {
    ProgressEntity(HttpEntity entity) {
      super(entity);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
      // The whole body is buffered first so the total is known before writing; for 20000 bytes
      // progress goes 0, 8192, 16384, 20000, and an empty body reports only 0 of 0.
      byte[] all = EntityUtils.toByteArray(wrappedEntity);
      int total = all.length;
      int written = 0;
      progressHandler.sendProgressMessage(0, total);
      while (written < total) {
        int n = Math.min(CHUNK, total - written);
        out.write(all, written, n);
        written += n;
        progressHandler.sendProgressMessage(written, total);
      }
      out.flush();
    }
  }
}
