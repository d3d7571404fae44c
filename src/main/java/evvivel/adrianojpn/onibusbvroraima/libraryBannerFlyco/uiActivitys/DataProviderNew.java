package evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.uiActivitys;

import java.util.ArrayList;

/**
 * The items of the banner last built: the constructor keeps its three arrays, which run in
 * parallel (index i is one item), and makes the banner's list from them.
 */
public class DataProviderNew {

    public static String[] titles = new String[0];
    public static String[] urls = new String[0];
    public static String[] descricao = new String[0];

    private static ArrayList<BannerItem> list = new ArrayList<>();

    public DataProviderNew(String[] titles, String[] urls, String[] descricao) {
        DataProviderNew.titles = titles;
        DataProviderNew.urls = urls;
        DataProviderNew.descricao = descricao;
        ArrayList<BannerItem> items = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            items.add(new BannerItem(urls[i], titles[i]));
        }
        list = items;
    }

    public static ArrayList<BannerItem> getList() {
        return list;
    }
}
