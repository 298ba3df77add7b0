// Stand-in for the VPN core's server profile (the VPN device and its service are not rebuilt).
// a is the id, b the name, d the remote port and N the user order.
package com.github.shadowsocks.database;

public class Profile {
    public long a;
    public String b = "";
    public String host = "";
    public String password = "";
    public String method = "";
    public int d;
    public long N;

    public void c(String host) {
        this.host = host;
    }

    public void f(String password) {
        this.password = password;
    }

    public void d(String method) {
        this.method = method;
    }
}
