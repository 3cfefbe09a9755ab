package cn.draberex.baseblock.hawk;

import android.content.Context;

import com.google.gson.Gson;

/**
 * Sets Hawk up: Hawk.init(context)...build().
 */
public class HawkBuilder {

    /**
     * NO_ENCRYPTION keeps the JSON text as it is; MEDIUM and HIGHEST encrypt it with AES.
     */
    public enum EncryptionMethod {
        NO_ENCRYPTION, MEDIUM, HIGHEST
    }

    private static final String STORAGE_TAG = "HAWK";

    private final Context context;
    private EncryptionMethod encryptionMethod = EncryptionMethod.MEDIUM;
    private Storage storage;
    private Parser parser;

    public HawkBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Storage newSharedPrefStorage(Context context) {
        return new SharedPreferencesStorage(context, STORAGE_TAG);
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod encryptionMethod) {
        this.encryptionMethod = encryptionMethod;
        return this;
    }

    public HawkBuilder setStorage(Storage storage) {
        this.storage = storage;
        return this;
    }

    public HawkBuilder setParser(Parser parser) {
        this.parser = parser;
        return this;
    }

    public EncryptionMethod getEncryptionMethod() {
        return encryptionMethod;
    }

    public Storage getStorage() {
        if (storage == null) {
            storage = newSharedPrefStorage(context);
        }
        return storage;
    }

    public Parser getParser() {
        if (parser == null) {
            parser = new GsonParser(new Gson());
        }
        return parser;
    }

    public void build() {
        Hawk.onBuilt(this);
    }
}
