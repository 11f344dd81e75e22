/*
 * Gives the application one shared DataManager and, through it, one ChargeRepository,
 * ScheduleManager, OptionFlag and EntryBuilder, each created on first request with the application
 * context. getInstance and every getter are synchronized, so two threads making the first call at
 * once still end up with one object.
 */
package tw.obmebex.mycharge.data;

import android.content.Context;

/**
 * One instance per application context: hands out the one ChargeRepository, ScheduleManager,
 * OptionFlag and EntryBuilder of the application.
 */
public class DataManager {

    private static DataManager instance;

    private final Context context;
    private ChargeRepository repository;
    private ScheduleManager missionManager;
    private OptionFlag settings;
    private EntryBuilder entryBuilder;

    private DataManager(Context context) {
        this.context = context;
    }

    /**
     * Any context is reduced to its application context first, so the singleton never keeps an
     * Activity reachable. A new instance with empty fields replaces the old one only when that
     * application context differs from the stored one.
     */
    public static synchronized DataManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DataManager(app);
        }
        return instance;
    }

    /**
     * Only the repository is released, and only if it was already created.
     */
    public void release() {
        if (repository != null) {
            repository.release();
        }
    }

    public synchronized ChargeRepository getRepository() {
        if (repository == null) {
            repository = new ChargeRepository(context);
        }
        return repository;
    }

    public synchronized ScheduleManager getMissionManager() {
        if (missionManager == null) {
            missionManager = new ScheduleManager(context);
        }
        return missionManager;
    }

    public synchronized OptionFlag getSettings() {
        if (settings == null) {
            settings = new OptionFlag(context);
        }
        return settings;
    }

    public synchronized EntryBuilder getEntryBuilder() {
        if (entryBuilder == null) {
            entryBuilder = new EntryBuilder(context);
        }
        return entryBuilder;
    }
}
