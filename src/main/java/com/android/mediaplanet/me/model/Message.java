/*
 * Holds one message and its reply: message text and time, reply text and time, a reply status
 * description and a member photo. All six are Strings behind getters and setters. MessageRes
 * carries a list of these for IMeService.MsgList.
 */
package com.android.mediaplanet.me.model;

public class Message
{
    /**
     * Both times are kept as unparsed Strings. Sorting or reformatting them needs a parse that
     * this class does not do.
     */
    private String ReplyTime;
    private String MessageTxt;
    private String MessageTime;
    private String ReplyStateChar;//回复状态描述

    private String ReplyMessage;

    private String MemberPhoto;



    /**
     * Prints all six fields. A field that was never set prints as null.
     */
    @Override
    public String toString() {
        return "Message{" +
                "ReplyTime='" + ReplyTime + '\'' +
                ", MessageTxt='" + MessageTxt + '\'' +
                ", MessageTime='" + MessageTime + '\'' +
                ", ReplyStateChar='" + ReplyStateChar + '\'' +
                ", ReplyMessage='" + ReplyMessage + '\'' +
                ", MemberPhoto='" + MemberPhoto + '\'' +
                '}';
    }

    public String getMemberPhoto() {
        return MemberPhoto;
    }

    /**
     * The setters assign the capitalised field directly, because the lower-case parameter name
     * does not shadow it.
     */
    public void setMemberPhoto(String memberPhoto) {
        MemberPhoto = memberPhoto;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }

    public String getMessageTxt() {
        return MessageTxt;
    }

    public void setMessageTxt(String messageTxt) {
        MessageTxt = messageTxt;
    }

    public String getMessageTime() {
        return MessageTime;
    }

    public void setMessageTime(String messageTime) {
        MessageTime = messageTime;
    }

    public String getReplyStateChar() {
        return ReplyStateChar;
    }

    public void setReplyStateChar(String replyStateChar) {
        ReplyStateChar = replyStateChar;
    }

    public String getReplyMessage() {
        return ReplyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        ReplyMessage = replyMessage;
    }
}
