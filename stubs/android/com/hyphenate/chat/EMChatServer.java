/*
 * Stand-in for the Hyphenate chat server, kept in this process (own code; no such class in the
 * real SDK): the chat rooms with their members, and delivery of every message sent to the message
 * listeners registered with EMChatManager and of joins/leaves to the EMChatRoomChangeListeners.
 * Rooms are made on their first join. All listener calls run on one worker thread, in order.
 * Tests (or other in-process parts) may use join/leave/deliver to act as other users.
 */
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class EMChatServer {
    private static final Map<String, Room> ROOMS = new HashMap<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "EMChatServer");
            t.setDaemon(true);
            return t;
        }
    });

    private static final class Room {
        final String id;
        String owner;
        final Set<String> members = new LinkedHashSet<>();

        Room(String id) {
            this.id = id;
        }
    }

    private EMChatServer() {
    }

    /** Runs on the server's worker thread (where all callbacks run). */
    static void post(Runnable r) {
        WORKER.execute(r);
    }

    /** Adds the user to the room (made if new) and tells the room listeners; returns the room. */
    public static EMChatRoom join(final String roomId, final String user) {
        EMChatRoom snapshot;
        boolean added;
        synchronized (ROOMS) {
            Room room = ROOMS.get(roomId);
            if (room == null) {
                room = new Room(roomId);
                room.owner = user;
                ROOMS.put(roomId, room);
            }
            added = room.members.add(user);
            snapshot = snapshotLocked(room);
        }
        if (added) {
            final List<EMChatRoomChangeListener> listeners = EMClient.getInstance().chatroomManager().listeners();
            post(new Runnable() {
                @Override
                public void run() {
                    for (EMChatRoomChangeListener l : listeners) {
                        l.onMemberJoined(roomId, user);
                    }
                }
            });
        }
        return snapshot;
    }

    /** Removes the user from the room and tells the room listeners. */
    public static void leave(final String roomId, final String user) {
        boolean removed;
        synchronized (ROOMS) {
            Room room = ROOMS.get(roomId);
            removed = room != null && room.members.remove(user);
        }
        if (removed) {
            final List<EMChatRoomChangeListener> listeners = EMClient.getInstance().chatroomManager().listeners();
            post(new Runnable() {
                @Override
                public void run() {
                    for (EMChatRoomChangeListener l : listeners) {
                        l.onMemberExited(roomId, roomId, user);
                    }
                }
            });
        }
    }

    /** Deletes the room and tells the room listeners. */
    public static void destroy(final String roomId) {
        boolean existed;
        synchronized (ROOMS) {
            existed = ROOMS.remove(roomId) != null;
        }
        if (existed) {
            final List<EMChatRoomChangeListener> listeners = EMClient.getInstance().chatroomManager().listeners();
            post(new Runnable() {
                @Override
                public void run() {
                    for (EMChatRoomChangeListener l : listeners) {
                        l.onChatRoomDestroyed(roomId, roomId);
                    }
                }
            });
        }
    }

    /** The room now, or null when there is no such room. */
    public static EMChatRoom room(String roomId) {
        synchronized (ROOMS) {
            Room room = ROOMS.get(roomId);
            return room == null ? null : snapshotLocked(room);
        }
    }

    /** Rooms the user is in. */
    static List<String> roomsOf(String user) {
        List<String> ids = new ArrayList<>();
        synchronized (ROOMS) {
            for (Room room : ROOMS.values()) {
                if (room.members.contains(user)) {
                    ids.add(room.id);
                }
            }
        }
        return ids;
    }

    private static EMChatRoom snapshotLocked(Room room) {
        return new EMChatRoom(room.id, room.id, room.owner, new ArrayList<>(room.members));
    }

    /**
     * Delivers the message to every registered message listener: command messages through
     * onCmdMessageReceived, the others through onMessageReceived.
     */
    public static void deliver(final EMMessage message) {
        final List<EMMessageListener> listeners = EMClient.getInstance().chatManager().listeners();
        post(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> list = Collections.singletonList(message);
                for (EMMessageListener l : listeners) {
                    if (message.getBody() instanceof EMCmdMessageBody) {
                        l.onCmdMessageReceived(new ArrayList<>(list));
                    } else {
                        l.onMessageReceived(new ArrayList<>(list));
                    }
                }
            }
        });
    }
}
