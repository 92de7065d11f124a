// Stand-in for the maker's buy-channel bean: the user's buy channel, user type, campaign and utm source.
package lib.channel.core.buy.data.bean;

public class BuyChannelBean {
    public String buyChannel = "organic";
    public int userType;
    public String campaign = "";
    public String utmSource = "";
}
