package prilaren.com.pack.bean;

import java.util.List;

/**
 * One named group of LUT filters in config/filters.json.
 */
public class FilterGroup {
    public String name;
    public List<Filter> filters;
}
