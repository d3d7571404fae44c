package evvivel.adrianojpn.onibusbvroraima.libraryBannerFlyco.anim.unselect;

/**
 * The banner indicator's select animation that plays nothing: the indicator changes at once.
 */
public class NoAnimExist {
}
