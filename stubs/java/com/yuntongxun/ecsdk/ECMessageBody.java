/* Stand-in for the Yuntongxun IM SDK's ECMessageBody: the content of a message. Called members only. */
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
