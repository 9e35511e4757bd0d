/*
 * Sets up process-wide services when the application starts: a default font, a Java-only Fresco
 * image pipeline, Firebase analytics, the logged-in Member restored from stored JSON, and an
 * attempted custom-CA SSL socket factory. It also builds ExoPlayer download support on first use:
 * one download cache, plus a download manager and a tracker registered as its listener, created
 * together under synchronization. Playback data sources read through that same cache, so
 * downloaded media is served from disk. The analytics helpers swallow any exception.
 */
package in.nic.eci.cs.utils;

import android.app.Application;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.memory.BitmapPoolType;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.platform.PlatformDecoderOptions;
import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.ProgressiveDownloadAction;
import com.google.android.exoplayer2.source.dash.offline.DashDownloadAction;
import com.google.android.exoplayer2.source.hls.offline.HlsDownloadAction;
import com.google.android.exoplayer2.source.smoothstreaming.offline.SsDownloadAction;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;

import in.nic.eci.cs.models.Member;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class ECIApp extends Application {

    /**
     * Null until onCreate runs; the catch blocks in the logging helpers absorb the failure if they
     * are called earlier.
     */
    private FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Stays null when no login response is stored or when it cannot be parsed.
     */
    public Member member;

    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final int MAX_SIMULTANEOUS_DOWNLOADS = 2;
    /**
     * Parsers for DASH, HLS, SmoothStreaming and progressive actions; the same set is given to the
     * manager and the tracker so both can read back each saved action type.
     */
    private static final DownloadAction.Deserializer[] DOWNLOAD_DESERIALIZERS =
            new DownloadAction.Deserializer[]{
                    DashDownloadAction.DESERIALIZER,
                    HlsDownloadAction.DESERIALIZER,
                    SsDownloadAction.DESERIALIZER,
                    ProgressiveDownloadAction.DESERIALIZER
            };

    /**
     * Assigned in onCreate; HTTP factories built before then would carry a null user agent.
     */
    protected String userAgent;
    private Cache downloadCache;
    private File downloadDirectory;
    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    /**
     * Static, and null unless every step of the certificate block in onCreate succeeds, because
     * that block's exception is swallowed.
     */
    private static SSLSocketFactory sslSocketFactory;

    public static SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FontsOverride.setDefaultFont(this, "SERIF", "font/GOTHIC_0.ttf");
        // A Java pipeline (memory chunks, transcoder, no pooled bitmap handed to the decoder): it
        // needs no native library.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .setPoolFactory(new PoolFactory(PoolConfig.newBuilder().setBitmapPoolType(BitmapPoolType.DUMMY).build()));
        builder.experiment().setNativeCodeDisabled(true).setPlatformDecoderOptions(new PlatformDecoderOptions(true, false));
        Fresco.initialize(this, builder.build());
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(this, "ExoPlayerDemo");
        // Reads the JSON stored under PREFS_LOGIN_RESPONSE and maps it to a Member; any failure
        // leaves member null.
        try {
            member = Util.getInstance(getApplicationContext()).
                    pickGsonObject(Constants.PREFS_LOGIN_RESPONSE, new TypeToken<Member>() {
                    });
        } catch (Exception e) {
        }

        try {
            // Load CAs from an InputStream
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            InputStream caInput = null;

            Certificate ca = cf.generateCertificate(caInput);

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null arguments creates an empty in-memory key store to hold the single
            // CA entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            // Create an SSLContext that uses our TrustManager
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null random source select the platform defaults, so no
            // client certificate is presented.
            context.init(null, tmf.getTrustManagers(), null);
            sslSocketFactory = context.getSocketFactory();
            caInput.close();
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the in-memory member only; nothing here saves it.
     */
    public void setLoggedInMember(Member member) {
        this.member = member;
    }

    /**
     * Chains three layers: the HTTP factory for network URLs, DefaultDataSourceFactory for those
     * plus local schemes, and then a cache layer over the download cache. Downloaded segments are
     * therefore read from disk and everything else from upstream.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener<? super DataSource> listener) {
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(this, listener, buildHttpDataSourceFactory(listener));
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache());
    }

    public boolean useExtensionRenderers() {
        return false;
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener<? super DataSource> listener) {
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }

    /**
     * Both getters build the manager and the tracker on the first call, so either may be called
     * first and they return a matching pair.
     */
    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    /**
     * Synchronized with a null check so that concurrent first calls create only one manager; the
     * tracker is added as a listener so it receives the download state changes the manager
     * reports.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            // Downloads write into the same cache that buildDataSourceFactory reads, which is how
            // saved media becomes playable offline.
            DownloaderConstructorHelper downloaderConstructorHelper =
                    new DownloaderConstructorHelper(getDownloadCache(), buildHttpDataSourceFactory(null));
            // up to 5 retries per download
            downloadManager =
                    new DownloadManager(
                            downloaderConstructorHelper, MAX_SIMULTANEOUS_DOWNLOADS, 5,
                            new File(getDownloadDirectory(), DOWNLOAD_ACTION_FILE), DOWNLOAD_DESERIALIZERS);
            downloadTracker =
                    new DownloadTracker(
                            this, buildDataSourceFactory(null), new File(getDownloadDirectory(),
                            DOWNLOAD_TRACKER_ACTION_FILE), DOWNLOAD_DESERIALIZERS);
            downloadManager.addListener(downloadTracker);
        }
    }

    /**
     * Synchronized so that only one SimpleCache is opened on the folder; NoOpCacheEvictor never
     * evicts, so the cache grows until content is removed explicitly.
     */
    private synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor());
        }
        return downloadCache;
    }

    /**
     * Prefers app-specific external storage and falls back to internal files when
     * getExternalFilesDir returns null, as it does when external storage is unavailable; the
     * result is kept for later calls.
     */
    private File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * The null write-sink factory makes the cache read-only here. FLAG_IGNORE_CACHE_ON_ERROR
     * bypasses the cache and reads upstream if a cache read fails, and the last null means no
     * cache event listener.
     */
    private static CacheDataSourceFactory buildReadOnlyCacheDataSource(DefaultDataSourceFactory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSourceFactory(), null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

    /**
     * Sends one event with a single string parameter; any exception, such as a call before
     * onCreate, drops the event silently.
     */
    public void logFirebaseData(String key, String value, String event) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(key, value);
            firebaseAnalytics.logEvent(event, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Logs an HTTP_CALL event whose four parameters are all passed as strings under fixed names.
     */
    public void logFirebaseHTTP(String url, String response_time, String status_code, String response_type) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            bundle.putString("time", response_time);
            bundle.putString("status_code", status_code);
            bundle.putString("response", response_type);
            firebaseAnalytics.logEvent("HTTP_CALL", bundle);
        } catch (Exception e) {
        }
    }
}
