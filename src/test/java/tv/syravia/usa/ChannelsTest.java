/*
 * Robolectric tests of the channel screens against the stub server: the guide and favourites
 * tiles, the channel list with its favourite stars, categories, and search. Each test calls
 * TestSupport.reset first, some with extra string arguments, then builds activities directly and
 * follows started intents through next. The list helper waits for the asynchronous adapter to fill
 * and lays the RecyclerView out, so that rows can be read by position.
 */
package tv.syravia.usa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;
import tv.syravia.usa.db.DatabaseHelper;
import tv.syravia.usa.player.PlayerState;

import static tv.syravia.usa.TestSupport.next;
import static tv.syravia.usa.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

    @Test
    public void guideTileListsChannelsAndOpensThem() throws Exception {
        TestSupport.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.boxGuide).performClick();
        Intent intent = next(main);
        assertEquals(ChannelListActivity.class.getName(), intent.getComponent().getClassName());
        ChannelListActivity a = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        // Seven channels in the stub data, in this order.
        RecyclerView rv = list(a, 7);
        names(rv, "News One", "Metro News", "City Report", "Weather Now", "Sports Plus", "Arena TV", "Family Movies");
        // Row backgrounds alternate between two colours by position, starting with stripOne.
        assertEquals(a.getResources().getColor(R.color.stripOne), stripe(row(rv, 0)));
        assertEquals(a.getResources().getColor(R.color.stripTwo), stripe(row(rv, 1)));
        assertEquals(a.getResources().getColor(R.color.stripOne), stripe(row(rv, 2)));
        // Row 0 shows its image and hides the text box; row 3 is expected to show the text box
        // with the letters WN.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.imgChannel).getVisibility());
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.boxCL).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 3).findViewById(R.id.boxCL).getVisibility());
        assertEquals("WN", text(row(rv, 3), R.id.txtCL));
        // Loading the list also stores all seven channels in the tb_channels_all table.
        assertEquals(7, DatabaseUtils.queryNumEntries(new DatabaseHelper(a).getReadableDatabase(), "tb_channels_all"));

        // Row 1 opens the programme list with its name id, display name and logo URL as extras.
        row(rv, 1).findViewById(R.id.boxChannel).performClick();
        intent = next(a);
        assertEquals(ProgrammeListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("metro-news", intent.getStringExtra("channel_nameid"));
        assertEquals("Metro News", intent.getStringExtra("channel_name"));
        assertTrue(intent.getStringExtra("channel_image").endsWith("/logos/metro-news.png"));

        // The search menu item opens SearchActivity.
        shadowOf(a).clickMenuItem(R.id.search);
        assertEquals(SearchActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void favouriteStarIsSavedAndRestoredOnNextStart() throws Exception {
        // With this override, row 0 also shows the text box.
        TestSupport.reset("show_channel", "1");
        ChannelListActivity a = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        RecyclerView rv = list(a, 7);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.boxCL).getVisibility());
        // Row 1 is tapped twice, so it is added and then removed: the last toast is the removal,
        // and only the first and third channels' ids, 1 and 3, stay saved.
        for (int i : new int[]{0, 1, 2, 1}) {
            row(rv, i).findViewById(R.id.imgFav).performClick();
        }
        assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("1,3", a.getSharedPreferences("tvguide", 0).getString("favorites", null));

        // The in-memory list is cleared, so the check below only passes if SplashActivity reads
        // the ids back from preferences.
        PlayerState.selectedIds.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(Arrays.asList("1", "3"), PlayerState.selectedIds);
    }

    @Test
    public void channelListErrorToastsAndCloses() throws Exception {
        TestSupport.reset();
        // Renaming the "usa" key in the stub data is expected to make the channel request fail,
        // which toasts and finishes the screen.
        TestSupport.server().setData(StubServer.sampleData().replace("\"usa\"", "\"other\""));
        ChannelListActivity a = Robolectric.buildActivity(ChannelListActivity.class).setup().get();
        // The answer arrives asynchronously, so the test polls instead of asserting at once.
        TestSupport.await(a::isFinishing);
        assertEquals("error loading data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryRowOpensThatCategorysChannels() throws Exception {
        TestSupport.reset();
        ChannelCategoryActivity c = Robolectric.buildActivity(ChannelCategoryActivity.class).setup().get();
        // Three categories with counts 4, 2 and 1; the count text is not pluralised by number.
        RecyclerView rv = list(c, 3);
        String[] titles = {"News", "Sports", "Movies"};
        String[] counts = {"4 Channels", "2 Channels", "1 Channels"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(row(rv, i), R.id.txtChannelCategory));
            assertEquals(counts[i], text(row(rv, i), R.id.txtTotal));
        }
        // The visible logo views follow the counts: the first row shows a third one, the second
        // stops at two and the third at one.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.imgch3).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.imgch2).getVisibility());
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.imgch3).getVisibility());
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.imgch2).getVisibility());

        row(rv, 0).findViewById(R.id.boxCh).performClick();
        Intent intent = next(c);
        // The category travels as an extra; the list then shows only its four channels and names
        // it in the custom action bar title.
        assertEquals("News", intent.getStringExtra("category"));
        ChannelListActivity a = Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
        assertEquals("Channels - News", text(a.getSupportActionBar().getCustomView(), R.id.txtTitle));
        names(list(a, 4), "News One", "Metro News", "City Report", "Weather Now");
    }

    @Test
    public void favouritesTileShowsFavouriteChannels() throws Exception {
        TestSupport.reset();
        // Ids are added as 5 then 2, yet Metro News lists before Sports Plus, so the screen is
        // expected to keep channel order, not insertion order.
        PlayerState.selectedIds.addAll(Arrays.asList("5", "2"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.boxFavorite).performClick();
        Intent intent = next(main);
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        FavoritesActivity f = Robolectric.buildActivity(FavoritesActivity.class, intent).setup().get();
        names(list(f, 2), "Metro News", "Sports Plus");
    }

    @Test
    public void noFavouritesAlertOkCloses() throws Exception {
        TestSupport.reset();
        FavoritesActivity f = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // With no favourites the screen opens an alert at once; pressing ok finishes the activity.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ok", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("You have no favorite channel", text(d.getWindow().getDecorView(), R.id.alertTitle));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.await(f::isFinishing);
    }

    @Test
    public void searchListsChannelsThenProgrammes() throws Exception {
        TestSupport.reset();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = s.findViewById(R.id.edtSearch);
        edit.setText("weather");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Eight rows for "weather": a Channels header, one channel, a Programme header and five
        // programmes in rows 3 to 7.
        RecyclerView rv = list(s, 8);
        assertEquals("Channels", text(row(rv, 0), R.id.txtIndicator));
        assertEquals("Weather Now", text(row(rv, 1), R.id.txtChannel));
        assertEquals("Programme", text(row(rv, 2), R.id.txtIndicator));
        assertEquals("Weather Tonight", text(row(rv, 3), R.id.txtTitle));
        assertEquals("Weather Overnight", text(row(rv, 7), R.id.txtTitle));

        // A programme row opens the programme list of its channel.
        row(rv, 4).findViewById(R.id.boxProgramme).performClick();
        Intent intent = next(s);
        assertEquals(ProgrammeListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("weather-now", intent.getStringExtra("channel_nameid"));

        edit.setText("arena");
        // The search button runs the same search as the keyboard action; five rows means one
        // channel and two programmes under the two headers.
        s.findViewById(R.id.imgSearch).performClick();
        rv = list(s, 5);
        assertEquals("Arena TV", text(row(rv, 1), R.id.txtChannel));
        assertEquals("Arena Classics", text(row(rv, 3), R.id.txtTitle));
    }

    @Test
    public void searchEmptyQueryAndFailure() throws Exception {
        TestSupport.reset();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Searching with an empty field only toasts; no dialog is created.
        s.findViewById(R.id.imgSearch).performClick();
        assertEquals("Please insert something you want to search", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // a channel field of the wrong type makes the answer unreadable: Retrofit's onFailure
        TestSupport.server().setData(StubServer.sampleData().replace("\"channel_active\": \"1\"", "\"channel_active\": {}"));
        EditText edit = s.findViewById(R.id.edtSearch);
        edit.setText("weather");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.await(() -> "error loading data".equals(ShadowToast.getTextOfLatestToast()));
        // A failed search keeps the screen open and the search button visible for another try.
        assertFalse(s.isFinishing());
        assertEquals(View.VISIBLE, s.findViewById(R.id.imgSearch).getVisibility());
    }

    private static RecyclerView list(Activity a, int n) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Polls until the adapter holds n items, then measures and lays out at a fixed 1000 by
        // 8000 px so that view holders exist for every row the tests read.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == n);
        int spec = View.MeasureSpec.EXACTLY;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, spec), View.MeasureSpec.makeMeasureSpec(8000, spec));
        rv.layout(0, 0, 1000, 8000);
        return rv;
    }

    private static View row(RecyclerView rv, int i) {
        // Returns the holder's view; a row that was not laid out has no holder and this throws, so
        // call list first.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int stripe(View row) {
        // Assumes the row's background is a plain colour drawable.
        return ((ColorDrawable) row.findViewById(R.id.boxChannel).getBackground()).getColor();
    }

    private static void names(RecyclerView rv, String... names) {
        // Checks only the first names.length rows, in order.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(rv, i), R.id.txtChannel));
        }
    }
}
