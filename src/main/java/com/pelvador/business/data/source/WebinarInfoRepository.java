/*
 * Keeps one process-wide repository that passes getInteractiveInfo, with all five strings and the
 * callback, straight to the WebinarInfoRemoteDataSource it was first built with. The answer
 * reaches the caller only through that InteractiveCallback.
 */
package com.pelvador.business.data.source;

import com.pelvador.business.data.source.remote.WebinarInfoRemoteDataSource;

public class WebinarInfoRepository {
    private static WebinarInfoRepository INSTANCE;
    private final WebinarInfoRemoteDataSource mRemoteDataSource;

    private WebinarInfoRepository(WebinarInfoRemoteDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * Once an instance exists, the argument of any later call is ignored.
     */
    public static WebinarInfoRepository getInstance(WebinarInfoRemoteDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new WebinarInfoRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    public void getInteractiveInfo(String id, String room_id, String pass, String hash, String thirdPartyUserId,
                                   InteractiveDataSource.InteractiveCallback callback) {
        mRemoteDataSource.getInteractiveInfo(id, room_id, pass, hash, thirdPartyUserId, callback);
    }
}
