/*
 * Robolectric tests of InterActive and InteractiveRemoteDataSource run against a PelvadorApi on
 * port 8091 that is started once, with CAMERA granted before each test. Room, message-channel and
 * request callbacks all append to events, and answer waits for the next entry and removes it.
 * entered builds a client that has inited webinar 1001, set an audio-and-video local view and
 * entered its room. The Room class keeps rooms in this process, so several clients entered in one
 * test see each other's streams.
 */
package com.pelvador.business_interactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.pelvador.business.data.RequestCallback;
import com.pelvador.business.data.source.remote.InteractiveRemoteDataSource;
import com.pelvador.vhallrtc.client.Room;
import com.pelvador.vhallrtc.client.Stream;
import com.pelvador.vhallrtc.client.VHRenderView;

import fake.PelvadorApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class InterActiveTest {
    /**
     * Static, so later tests reuse the server already started instead of binding 8091 again.
     */
    private static boolean apiRunning;
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the room, the message channel and the request callbacks told, in order. */
    private final List<String> events = new ArrayList<>();
    /** Remote streams subscribed, each checked against the render view handed with it. */
    private final List<Stream> subscribed = new ArrayList<>();
    private VHRenderView localView;

    @Before
    public void startApi() throws Exception {
        if (!apiRunning) {
            new PelvadorApi().start(8091);
            apiRunning = true;
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private InterActive interActive() {
        // The third argument's call is logged as "message closed", which
        // leaveRoomThenOnDestoryReleasesAll expects after onDestory.
        return new InterActive(app, roomCallback(), () -> events.add("message closed"));
    }

    private InterActive.RoomCallback roomCallback() {
        return new InterActive.RoomCallback() {
            public void onDidConnect() {
                events.add("connect");
            }

            public void onDidError() {
                events.add("error");
            }

            public void onDidPublishStream() {
                events.add("publish");
            }

            public void onDidUnPublishStream() {
                events.add("unpublish");
            }

            public void onDidSubscribeStream(Stream stream, VHRenderView renderView) {
                // Every subscription must hand over a render view that is already bound to that
                // same stream.
                assertSame(stream, renderView.getStream());
                subscribed.add(stream);
            }

            public void onDidRoomStatus(Room room, Room.VHRoomStatus status) {
                // Statuses are logged by name, CONNECTED or DISCONNECTED.
                events.add(status.name());
            }

            public void onDidRemoveStream(Room room, Stream stream) {
                events.add("remove");
            }
        };
    }

    private RequestCallback recorder() {
        return new RequestCallback() {
            public void onSuccess() {
                events.add("ok");
            }

            public void onError(int errorCode, String msg) {
                // Errors are logged as code, a space and the message, for example "403 房间号或口令错误".
                events.add(errorCode + " " + msg);
            }
        };
    }

    /** Waits for the next request's answer and returns it. */
    private String answer() throws Exception {
        // Counting from the current size keeps an entry added earlier from being taken as this
        // answer. The newest entry is removed so that later checks don't see it.
        int before = events.size();
        Await.until(() -> events.size() > before);
        return events.remove(events.size() - 1);
    }

    /** An InterActive inited with webinar 1001's room and pass, in the room, with a local stream. */
    private InterActive entered() throws Exception {
        InterActive interActive = interActive();
        interActive.init("1001", "room1001", "pass1001", "h", recorder());
        assertEquals("ok", answer());
        localView = new VHRenderView(app);
        interActive.setLocalView(localView, Stream.PelvadorStreamType.AUDIO_AND_VIDEO);
        interActive.enterRoom();
        // connect is asserted without waiting, so enterRoom reports it before returning. It is
        // removed so later assertions don't match it.
        assertTrue(events.remove("connect"));
        return interActive;
    }

    @Test
    public void nullContextOrRoomCallbackIsRefused() {
        try {
            new InterActive(null, roomCallback(), null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            new InterActive(app, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void initChecksParametersCameraAndServerAnswer() throws Exception {
        InterActive interActive = interActive();
        interActive.init("1001", "room1001", "", "h", recorder());
        // The empty pass is refused with 20003 before any request, so the entry is already there
        // without a wait.
        assertEquals("20003 error param !", events.remove(0));
        interActive.init("1001", "room1001", "wrong", "h", recorder());
        // The wrong pass does reach the server, which answers 403.
        assertEquals("403 房间号或口令错误", answer());
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        interActive.init("1001", "room1001", "pass1001", "h", recorder());
        // With CAMERA denied, init refuses at once with 20003, even with the right pass.
        assertEquals("20003 请检查权限", events.remove(0));
    }

    @Test
    public void localStreamHasDefinitionSizeOnItsViewAndSwitchesCamera() {
        InterActive interActive = interActive();
        VHRenderView view = new VHRenderView(app);
        interActive.setDefinition(VHILSS.HD);
        interActive.setLocalView(view, Stream.PelvadorStreamType.AUDIO_AND_VIDEO);
        Stream stream = interActive.getLocalStream();
        assertSame(stream, view.getStream());
        // HD gives the local stream a 320×240 media size.
        assertEquals(320, stream.getMedia().optInt("VideoWidth"));
        assertEquals(240, stream.getMedia().optInt("VideoHeight"));
        interActive.switchCamera();
        assertFalse(stream.isFrontCamera());
    }

    @Test
    public void remoteStreamsAreSubscribedWhenAddedAndAtConnect() throws Exception {
        entered();
        InterActive speaker = entered();
        speaker.publish();
        // The first client, already in the room, subscribed to the speaker's stream when it was
        // added.
        assertTrue(subscribed.remove(speaker.getLocalStream()));
        entered();
        // The third client enters after the publish and is subscribed from the room's remote
        // streams at connect.
        assertTrue(subscribed.contains(speaker.getLocalStream()));
    }

    @Test
    public void publishThenUnpublishTellsServer() throws Exception {
        InterActive interActive = entered();
        interActive.publish();
        assertTrue(events.remove("publish"));
        // The local stream's name attribute is the join id, which starts with guest and matches
        // actualName.
        String joinId = interActive.getLocalStream().getAttributes().getString("name");
        assertTrue(joinId.startsWith("guest"));
        assertEquals(joinId, interActive.getLocalStream().getAttributes().getString("actualName"));
        interActive.unpublish(recorder());
        assertTrue(events.remove("unpublish"));
        // The room reports the unpublish first, and the server's answer to the request comes after
        // it.
        assertEquals("ok", answer());
    }

    @Test
    public void notSpeakReportsBodyCodeHttpErrorAndUnreachableServer() throws Exception {
        InteractiveRemoteDataSource source = InteractiveRemoteDataSource.getInstance();
        // An unknown member comes back as HTTP 200 with body code 40004, passed on with the body's
        // msg.
        source.onDownMic("nobody", "1001", "nobody", recorder());
        assertEquals("40004 成员不在房间内", answer());
        source.onDownMic("nobody", "9999", "nobody", recorder());
        // Webinar 9999 gets HTTP 404, reported as status and reason.
        assertEquals("404 Not Found", answer());
        // Points the API base at a local port that gives no answer, so the request fails as 20002.
        // The finally block clears the property so later tests reach the fake API again.
        System.setProperty("pelvador.api", "http://127.0.0.1:9/");
        try {
            source.onDownMic("nobody", "1001", "nobody", recorder());
            assertTrue(answer().startsWith("20002 "));
        } finally {
            System.clearProperty("pelvador.api");
        }
    }

    @Test
    public void switchDeviceTellsServer() throws Exception {
        entered().switchDevice(1, 2, recorder());
        assertEquals("ok", answer());
    }

    @Test
    public void leaveRoomThenOnDestoryReleasesAll() throws Exception {
        InterActive interActive = entered();
        interActive.publish();
        interActive.leaveRoom();
        // leaveRoom unpublishes before disconnecting, so both entries appear.
        assertTrue(events.containsAll(Arrays.asList("unpublish", "DISCONNECTED")));
        interActive.onDestory();
        assertTrue(interActive.mRoom.isDisposed());
        assertTrue(interActive.getLocalStream().isDisposed());
        assertTrue(localView.isReleased());
        assertTrue(interActive.getEglBase().isReleased());
        assertTrue(events.contains("message closed"));
    }
}
