/* Replacement for the Hyphenate chat SDK's EMChatRoom (own code, written from the app's callers): a snapshot of a room. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    private final String id;
    private final String name;
    private final String owner;
    private final List<String> members;

    EMChatRoom(String id, String name, String owner, List<String> members) {
        this.id = id;
        this.name = name;
        this.owner = owner;
        this.members = new ArrayList<>(members);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    /** Members in the room when this snapshot was taken. */
    public List<String> getMemberList() {
        return members;
    }

    public int getMemberCount() {
        return members.size();
    }
}
