/*
 * Stand-in for the RTC client's Room (the maker's RTC SDK, not served). No media flows: rooms live
 * in this process, keyed by the enter token's text before ':', so clients that enter the same room
 * see each other's published streams. Each change is told to the RoomDelegate at once.
 */
package com.pelvador.vhallrtc.client;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps rooms in a static map inside this process, keyed by the enter token's text before the
 * first ':', and calls each RoomDelegate at once on the caller's thread rather than over a
 * network; the constructor's Context is not used.
 */
public class Room {
    public enum VHRoomStatus { CONNECTED, DISCONNECTED }

    public enum VHRoomErrorStatus { CLIENT, SERVER }

    public interface RoomDelegate {
        void onReconnect(int i, int i1);

        void onDidConnect(Room room, JSONObject jsonObject);

        void onDidError(Room room, VHRoomErrorStatus vhRoomErrorStatus, String s);

        void onDidPublishStream(Room room, Stream stream);

        void onDidUnPublishStream(Room room, Stream stream);

        void onDidSubscribeStream(Room room, Stream stream);

        void onDidUnSubscribeStream(Room room, Stream stream);

        void onDidChangeStatus(Room room, VHRoomStatus vhRoomStatus);

        void onDidAddStream(Room room, Stream stream);

        void onDidRemoveStream(Room room, Stream stream);

        void onDidUpdateOfStream(Stream stream, JSONObject jsonObject);
    }

    private static final Map<String, List<Room>> ROOMS = new HashMap<>();
    private RoomDelegate mDelegate;
    private String mRoomId;
    private Stream mPublished;
    private boolean mDisposed;

    public Room(Context context) {
    }

    public void setmRoomDeleagte(RoomDelegate delegate) {
        mDelegate = delegate;
    }

    public void connectWithEncodedToken(String token) {
        mRoomId = token.split(":")[0];
        if (!ROOMS.containsKey(mRoomId)) {
            ROOMS.put(mRoomId, new ArrayList<Room>());
        }
        ROOMS.get(mRoomId).add(this);
        mDelegate.onDidChangeStatus(this, VHRoomStatus.CONNECTED);
        mDelegate.onDidConnect(this, new JSONObject());
    }

    private List<Room> peers() {
        List<Room> peers = new ArrayList<>();
        if (mRoomId != null) {
            peers.addAll(ROOMS.get(mRoomId));
            peers.remove(this);
        }
        return peers;
    }

    public List<Stream> getRemoteStreams() {
        List<Stream> streams = new ArrayList<>();
        for (Room peer : peers()) {
            if (peer.mPublished != null) {
                streams.add(peer.mPublished);
            }
        }
        return streams;
    }

    /**
     * This only reports the subscription to this room's own delegate, and no media arrives.
     */
    public void subscribe(Stream stream) {
        mDelegate.onDidSubscribeStream(this, stream);
    }

    public void publish(Stream stream) {
        mPublished = stream;
        mDelegate.onDidPublishStream(this, stream);
        for (Room peer : peers()) {
            peer.mDelegate.onDidAddStream(peer, stream);
        }
    }

    public void unpublish() {
        Stream stream = mPublished;
        if (stream == null) {
            return;
        }
        mPublished = null;
        mDelegate.onDidUnPublishStream(this, stream);
        for (Room peer : peers()) {
            peer.mDelegate.onDidRemoveStream(peer, stream);
        }
    }

    public void leave() {
        if (mRoomId == null) {
            return;
        }
        unpublish();
        ROOMS.get(mRoomId).remove(this);
        mRoomId = null;
        mDelegate.onDidChangeStatus(this, VHRoomStatus.DISCONNECTED);
    }

    public void dispose() {
        mDisposed = true;
    }

    public boolean isDisposed() {
        return mDisposed;
    }
}
