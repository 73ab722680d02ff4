package andrei.brusentcov.common.android.providers.admob;

/**
 * A full-screen advert; the providers here offer none.
 */
public abstract class AdmobInterstitialBase {
}
