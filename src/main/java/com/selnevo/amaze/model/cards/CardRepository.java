/*
 * Caches cards and per-channel card lists in a Realm file named "cards". Card objects are written
 * by copying them into CardInfo rows keyed by displayId, and they are read back by converting rows
 * into new Card objects through toCard. A ChannelCache row holds an ordered list of those rows for
 * each channelId, so saveChannelCards first saves each card and then rebuilds the list. Every
 * public method opens its own Realm instance and closes it before returning.
 */
package com.selnevo.amaze.model.cards;

import com.selnevo.amaze.model.AppRealmMigration;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.CardInfo;
import com.selnevo.amaze.model.models.ChannelCache;
import com.selnevo.amaze.model.models.Cover;
import com.selnevo.amaze.model.models.RealmString;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CardRepository {
    /**
     * The field is volatile so that the double-checked lock in getInstance sees a fully built
     * instance.
     */
    private static volatile CardRepository instance;

    public static CardRepository getInstance() {
        if (instance == null) {
            synchronized (CardRepository.class) {
                if (instance == null) {
                    instance = new CardRepository();
                }
            }
        }
        return instance;
    }

    private CardRepository() {
    }


    /**
     * Built once on first use and reused; the name, schema version and migration must match the
     * other stores, which share AppRealmMigration.
     */
    private RealmConfiguration realmConfig;

    private RealmConfiguration getRealmConfig() {
        if (realmConfig == null) {
            realmConfig = new RealmConfiguration.Builder()
                    .name("cards")
                    .schemaVersion(9L)
                    .migration(new AppRealmMigration.MigrationStep())
                    .build();
        }
        return realmConfig;
    }

    /**
     * Returns null for a null id or when no row matches; otherwise the returned Card is a plain
     * object that stays usable after the Realm closes.
     */
    public Card getCard(String cardId) {
        Card card = null;
        if (cardId != null) {
            Realm realm = Realm.getInstance(getRealmConfig());
            CardInfo cardInfo = realm.where(CardInfo.class).equalTo("displayId", cardId).findFirst();
            card = toCard(cardInfo);
            // The conversion finishes before close because managed CardInfo objects cannot be read
            // after their Realm is closed.
            realm.close();
        }
        return card;
    }

    /**
     * Copies every field into a new Card, so the result does not depend on the Realm being open.
     */
    private Card toCard(CardInfo cardInfo) {
        Card card = null;
        if (cardInfo != null) {
            card = new Card();
            card.setDisplayId(cardInfo.getDisplayId());
            if (cardInfo.getCover() != null) {
                Cover cover = new Cover();
                cover.setOrigin(cardInfo.getCover());
                card.setCover(cover);
            }
            // The tags list is always created, so a stored card yields an empty list, never null.
            card.setTags(new ArrayList<String>());
            for (RealmString realmString : cardInfo.getTags()) {
                card.getTags().add(realmString.getValue());
            }
            card.setName(cardInfo.getTitle());
            card.setPath(cardInfo.getUrl());
            card.setViewCount(cardInfo.getViewCount());
            card.setFeelCount(cardInfo.getFeelCount());
            // Maps the stored boolean to an int flag: true becomes 1 and false becomes 0.
            card.setIsFavourite(cardInfo.isFavorite() ? 1 : 0);
            card.setDuration(cardInfo.getDuration());
            card.setShareUrl(cardInfo.getShareUrl());
            // cards may be stored without an author
            if (cardInfo.getAuthor() != null) {
                card.setAuthor(cardInfo.getAuthor().freezeData());
            }
        }
        return card;
    }

    /**
     * cards must not be null. Each card is first written by saveCard in its own transaction, so
     * the lookups below can find the CardInfo rows.
     */
    public void saveChannelCards(List<Card> cards, String channelId) {
        for (Card card : cards) {
            saveCard(card);
        }
        Realm realm = Realm.getInstance(getRealmConfig());
        ChannelCache channelCache = realm.where(ChannelCache.class).equalTo("channelId", channelId).findFirst();
        // The lookup runs before the write transaction begins; the row found or created here is
        // updated inside it.
        realm.beginTransaction();
        if (channelCache == null) {
            channelCache = realm.createObject(ChannelCache.class, channelId);
        }
        // Clearing before refilling replaces the cached list, so it matches the new cards' order
        // and holds no duplicates.
        channelCache.getCacheCards().clear();
        for (Card card : cards) {
            CardInfo cardInfo = realm.where(CardInfo.class).equalTo("displayId", card.getDisplayId()).findFirst();
            // Only cards whose CardInfo row exists are linked; cards that saveCard skipped are
            // left out of the cache.
            if (cardInfo != null) {
                channelCache.getCacheCards().add(cardInfo);
            }
        }
        realm.copyToRealmOrUpdate(channelCache);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns null when the channel has never been cached, and a possibly empty list when it has,
     * so callers can tell the two apart.
     */
    public List<Card> loadChannelCards(String channelId) {
        List<Card> cards = null;
        Realm realm = Realm.getInstance(getRealmConfig());
        ChannelCache channelCache = realm.where(ChannelCache.class).equalTo("channelId", channelId).findFirst();
        if (channelCache != null) {
            cards = new ArrayList<>();
            for (CardInfo cardInfo : channelCache.getCacheCards()) {
                Card card = toCard(cardInfo);
                if (card != null) {
                    cards.add(card);
                }
            }
        }
        realm.close();
        return cards;
    }

    /**
     * Inserts or updates the CardInfo row for card.getDisplayId(); a null card or id is ignored
     * without writing.
     */
    public void saveCard(Card card) {
        if (card == null) {
            return;
        }
        if (card.getDisplayId() == null) {
            return;
        }
        Realm realm = Realm.getInstance(getRealmConfig());
        CardInfo cardInfo = realm.where(CardInfo.class).equalTo("displayId", card.getDisplayId()).findFirst();
        realm.beginTransaction();
        if (cardInfo == null) {
            cardInfo = realm.createObject(CardInfo.class, card.getDisplayId());
        }
        // A card without a cover keeps whatever cover was stored before.
        if (card.getCover() != null) {
            cardInfo.setCover(card.getCover().getOrigin());
        }
        cardInfo.setTitle(card.getName());
        if (card.getTags() != null) {
            // replace the stored tags instead of appending to them
            cardInfo.getTags().clear();
            for (String tag : card.getTags()) {
                // Each tag becomes a new RealmString row; the cleared old rows are only unlinked
                // from this card.
                RealmString realmString = realm.createObject(RealmString.class);
                realmString.setValue(tag);
                cardInfo.getTags().add(realmString);
            }
        }
        cardInfo.setUrl(card.getPath());
        cardInfo.setViewCount(card.getViewCount());
        cardInfo.setFeelCount(card.getFeelCount());
        cardInfo.setDuration(card.getDuration());
        // Any positive flag counts as favourite: 1 or 2 stores true, while 0 or a negative value
        // stores false.
        cardInfo.setFavorite(card.getIsFavourite() > 0);
        cardInfo.setShareUrl(card.getShareUrl());
        if (card.getAuthor() != null) {
            // The author is inserted or updated by its own key, and the managed copy is linked to
            // the card.
            cardInfo.setAuthor(realm.copyToRealmOrUpdate(card.getAuthor()));
        }
        realm.copyToRealmOrUpdate(cardInfo);
        realm.commitTransaction();
        realm.close();
    }
}
