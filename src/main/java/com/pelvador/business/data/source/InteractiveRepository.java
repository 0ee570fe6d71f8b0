/*
 * Keeps one process-wide repository that forwards both InteractiveDataSource requests, arguments
 * and callback unchanged, to the data source it was first built with. It adds no caching or checks
 * of its own, so every answer comes from that source.
 */
package com.pelvador.business.data.source;

import com.pelvador.business.data.RequestCallback;

public class InteractiveRepository implements InteractiveDataSource {
    private static InteractiveRepository INSTANCE;
    private final InteractiveDataSource mRemoteDataSource;

    private InteractiveRepository(InteractiveDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * Only the first call's remoteDataSource is kept. For example, a second call with a different
     * source still returns the repository that forwards to the first one.
     */
    public static InteractiveRepository getInstance(InteractiveDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new InteractiveRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public void onSwitchDevice(String join_id, String id, int device, int type, String uid, RequestCallback callback) {
        mRemoteDataSource.onSwitchDevice(join_id, id, device, type, uid, callback);
    }

    @Override
    public void onDownMic(String join_id, String id, String userid, RequestCallback callback) {
        mRemoteDataSource.onDownMic(join_id, id, userid, callback);
    }
}
