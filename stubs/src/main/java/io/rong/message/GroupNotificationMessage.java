/* Stand-in for the Rong Cloud IM SDK (message): a group notice. Part of stubs/, see README. */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class GroupNotificationMessage extends MessageContent {
}
