package in.nic.eci.cs.utils;

import in.nic.eci.cs.models.SeizureResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Seizure endpoints; the token goes verbatim in the Authorization header.
 */
public interface RetroP {

    /**
     * Relative path resolved against RetroLogin's base URL, which Retrofit requires to end with a
     * slash.
     */
    @GET("api/monitorApp/seizure")
    Call<SeizureResponse> seizureRecords(@Header("Authorization") String token);

    @GET("api/monitorApp/seizureReport")
    Call<SeizureResponse> seizureReport(@Header("Authorization") String token);
}
