// Stand-in for the outside security SDK (tmsecure): a code and its shown name (a province, city,
// carrier or card brand of the traffic correction).
package com.torrovik.mobileguard.tmsecure.module.network;

public final class CodeName {
    public String mCode;
    public String mName;

    public CodeName(String code, String name) {
        mCode = code;
        mName = name;
    }
}
