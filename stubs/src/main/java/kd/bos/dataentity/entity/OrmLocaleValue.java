// Stand-in for the host platform's stored multi-language value.
package kd.bos.dataentity.entity;

public class OrmLocaleValue extends LocaleString {

    private static final long serialVersionUID = 1L;

    public void setItem(String lang, String value) {
        put(lang, value);
    }

    public void setLocaleValue_en(String value) {
        put("en_US", value);
    }

    public void setLocaleValue_zh_CN(String value) {
        put("zh_CN", value);
    }

    public void setLocaleValue_zh_TW(String value) {
        put("zh_TW", value);
    }
}
