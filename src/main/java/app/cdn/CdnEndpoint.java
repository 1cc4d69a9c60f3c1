/*
 * Pairs a dispatch base URL with a source base URL under a name. Jackson fills instances from the
 * JSON keys dis, src and name through the no-argument constructor, while the two constants are
 * built directly.
 */
package app.cdn;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class CdnEndpoint {
    public static final CdnEndpoint ALIYUN = new CdnEndpoint("https://resdispatch.mirror.example/", "https://res.mirror.example/", "aliyun");
    public static final CdnEndpoint PRIMARY = new CdnEndpoint("https://dispatch.primary.example/", "https://src.primary.example/", "primary");

    @JsonProperty("dis")
    public String dispatch;
    @JsonProperty("src")
    public String src;
    @JsonProperty("name")
    public String name;

    public CdnEndpoint() {
    }

    public CdnEndpoint(String dispatch, String src, String name) {
        this.dispatch = dispatch;
        this.src = src;
        this.name = name;
    }

}
