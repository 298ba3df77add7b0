package w9;

/**
 * One server of the Relax_List remote-config entry.
 */
public class RelaxItem {
    public String name;
    public int type;
    public String host;
    public String pwd;
    public String proto;
    public int portStart;
    public int portEnd;
}
