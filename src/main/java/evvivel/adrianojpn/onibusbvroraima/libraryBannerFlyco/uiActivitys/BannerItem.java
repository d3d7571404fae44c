package evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys;

/**
 * One page of a banner: its image address and its title.
 */
public class BannerItem {

    public String imgUrl;
    public String title;

    public BannerItem(String imgUrl, String title) {
        this.imgUrl = imgUrl;
        this.title = title;
    }
}
