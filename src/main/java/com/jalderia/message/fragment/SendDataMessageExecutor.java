/*
 * Posts a data message as a MIME request to an endpoint path appended to the AccessServer base,
 * and parses the reply as a String. The public constants name the form fields that callers put
 * into MimeParams. StoredDataType pairs each kind of data (text, voice, image) with a value string
 * and a display name.
 */
package com.jalderia.message.fragment;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.mingshi.work.network.AccessServer;

import java.lang.reflect.Type;

/**
 * Describe :发送数据消息执行器
 */
public class SendDataMessageExecutor extends MimePostClientExecutor<String>
{

    /**
     * Relative path; the constructor joins it to the server base through AccessServer.append.
     */
    private static final String endpoint                              = "sendDataMsgFromUserIdForSessionId.do";
    public static final  String FROM_FILE_DATA_DATATYPE               = "datatype";
    public static final  String FROM_FILE_DATA_MOBILEUSERID           = "mobileUserId";
    public static final  String FROM_FILE_DATA_SESSIONID              = "sessionId";
    public static final  String FROM_FILE_DATA_DATA                   = "data";
    public static final  String FROM_FILE_DATA_TOKEN                  = "token";
    /**
     * An anonymous subclass is needed so Gson's TypeToken can capture the type argument;
     * getResultType returns the captured type.
     */
    private              TypeToken<String> typeToken = new TypeToken<String>()
                                                     {
                                                     };

    public SendDataMessageExecutor(MimeParams param, ProgressHandlerInterface progressHandler)
    {
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType()
    {
        return typeToken.getType();
    }


    public enum StoredDataType
    {

        /**
         * getValue returns the uppercase code, and getName returns the Chinese label for display.
         */
        TEXT("TEXT", "文字"), VOICE("VOICE", "声音"), IMAGE("IMAGE", "图像");

        private String value;
        private String name;

        StoredDataType(String value, String name)
        {
            this.value = value;
            this.name = name;
        }

        public String getValue()
        {
            return value;
        }

        public String getName()
        {
            return name;
        }
    }
}
