/*
 * Abstract Serializable base holding fourteen long handle fields, handleB through handleO. All are
 * transient, so default serialization skips them, and each reads 0 after deserialization unless a
 * subclass restores it.
 */
package app.stats;

import java.io.Serializable;

public abstract class AbstractCounters implements Serializable {

    public static final long serialVersionUID = -596356687591714352L;

    public transient long handleB;
    public transient long handleC;
    public transient long handleD;
    public transient long handleE;
    public transient long handleF;
    public transient long handleG;
    public transient long handleH;
    public transient long handleI;
    public transient long handleJ;
    public transient long handleK;
    public transient long handleL;
    public transient long handleM;
    public transient long handleN;
    public transient long handleO;

}
