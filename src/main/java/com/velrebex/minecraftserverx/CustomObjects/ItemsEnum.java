/*
 * Holds two static lookup tables that pair snake_case ids with Chinese display names, one for
 * enchantments and one for items and blocks. It resolves loosely typed input to the closest table
 * entry, and it loads texture bitmaps from the app's assets. Both lookups use the same pattern:
 * split the table into lines, score each id against the input with StringUtil.getSimilarityRatio,
 * and return the first entry whose score is above the caller's threshold. If no entry gets above
 * the threshold, they return the best-scoring entry with a trailing asterisk. The language
 * argument chooses whether the id or the display name comes back. getImg does not use the tables;
 * it only turns a name into a PNG asset path and decodes it.
 */
package com.velrebex.minecraftserverx.CustomObjects;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velrebex.minecraftserverx.Util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers use the class directly and never need an instance. Despite
 * the name, it is an ordinary class, not a Java enum, and the tables are plain strings that are
 * parsed again on every lookup call.
 */
public class ItemsEnum {
    /**
     * Each entry has the form "id:name," and entries are joined by "\n". The last entry has
     * neither the comma nor the newline. The parser deletes every comma and splits on the colon,
     * so an entry must contain exactly one colon, and a comma anywhere inside a name would be
     * silently removed. Line order matters: when several entries pass the threshold, or several
     * tie for the best score, the earliest line wins.
     */
    public static String enchantments = "protection:保护,\n" +
            "fire_protection:火焰保护,\n" +
            "feather_falling:摔落保护,\n" +
            "blast_protection:爆炸保护,\n" +
            "projectile_protection:弹射物保护,\n" +
            "respiration:水下呼吸,\n" +
            "aqua_affinity:水下速掘,\n" +
            "thorns:荆棘,\n" +
            "depth_strider:深海探索者,\n" +
            "frost_walker:冰霜行者,\n" +
            "sharpness:锋利,\n" +
            "smite:亡灵杀手,\n" +
            "bane_of_arthropods:截肢杀手,\n"+
            "knock_back:击退,\n" +
            "fire_aspect:火焰附加,\n" +
            "looting:抢夺,\n" +
            "efficiency:效率,\n" +
            "silk_touch:精准采集,\n" +
            "unbreaking:耐久,\n" +
            "fortune:时运,\n" +
            "luck_of_the_sea:海之眷顾,\n" +
            "lure:钓饵,\n" +
            "power:力量,\n" +
            "punch:冲击,\n" +
            "flame:火矢,\n" +
            "infinity:无限,\n" +
            "binding_curse:绑定诅咒,\n" +
            "vanishing_curse:消失诅咒,\n" +
            "mending:经验修补,\n" +
            "impaling:穿刺,\n" +
            "loyalty:忠诚,\n" +
            "riptide:激流,\n" +
            "channeling:引雷,\n" +
            "piercing:穿透,\n" +
            "quick_charge:快速装填,\n" +
            "multishot:多重箭";

    /**
     * Uses the same "id:name," line format as enchantments, but this string ends with a newline
     * after the final entry. String.split drops trailing empty strings, so no empty line reaches
     * the parser. Some ids appear twice, for example clay, spruce_wood, bedrock and mushroom. Both
     * copies of an id get the same score, so a lookup always returns the copy listed first. Names
     * may contain spaces and hyphens, as in the music disc entries, because only commas and colons
     * are treated specially.
     */
    public static String items = "gold_ore:金矿石,\n" +
            "nether_gold_ore:下界金矿石,\n" +
            "emerald_ore:绿宝石矿石,\n" +
            "coal_ore:煤矿石,\n" +
            "lapis_lazuli_ore:青金石矿石,\n" +
            "iron_ore:铁矿石,\n" +
            "nether_quartz_ore:下界石英矿石,\n" +
            "diamond_ore:钻石矿石,\n" +
            "ancient_debris:远古残骸,\n" +
            "popped_chorus_fruit:爆裂紫颂果,\n" +
            "netherite_scrap:下界合金碎片,\n" +
            "netherite_ingot:下界合金锭,\n" +
            "honeycomb:蜜脾,\n" +
            "scute:鳞甲,\n" +
            "nether_brick:地狱砖,\n" +
            "bottle_o'_enchanting:附魔之瓶,\n" +
            "white_dye:白色染料,\n" +
            "gray_dye:灰色染料,\n" +
            "black_dye:黑色染料,\n" +
            "rose_red:玫瑰红,\n" +
            "yellow_dye:黄色染料,\n" +
            "cactus_green:仙人掌绿,\n" +
            "cyan_dye:青色染料,\n" +
            "blue_dye:蓝色染料,\n" +
            "magenta_dye:品红色染料,\n" +
            "bone_meal:骨粉,\n" +
            "ink_sac:墨囊,\n" +
            "orange_dye:橙色染料,\n" +
            "light_blue_dye:淡蓝色染料,\n" +
            "purple_dye:紫色染料,\n" +
            "bone:骨头,\n" +
            "brick:红砖,\n" +
            "prismarine_crystals:海晶砂粒,\n" +
            "prismarine_shard:海晶碎片,\n" +
            "heart_of_the_sea:海洋之心,\n" +
            "gunpowder:火药,\n" +
            "egg:鸡蛋,\n" +
            "gold_nugget:金粒,\n" +
            "blaze_rod:烈焰棒,\n" +
            "emerald:绿宝石,\n" +
            "charcoal:木炭,\n" +
            "ender_pearl:末影珍珠,\n" +
            "eye_of_ender:末影之眼,\n" +
            "stick:木棍,\n" +
            "clay:粘土球,\n" +
            "slimeball:粘液球,\n" +
            "leather:皮革,\n" +
            "shulker_shell:潜影壳,\n" +
            "book:书,\n" +
            "flint:燧石,\n" +
            "sugar:糖,\n" +
            "iron_nugget:铁粒,\n" +
            "rabbit_hide:兔子皮,\n" +
            "bowl:碗,\n" +
            "string:线,\n" +
            "snowball:雪球,\n" +
            "nether_quartz:下界石英,\n" +
            "nether_star:下界之星,\n" +
            "firework_rocket:烟花火箭,\n" +
            "firework_star:烟火之星,\n" +
            "nautilus_shell:鹦鹉螺壳,\n" +
            "glowstone_dust:荧石粉,\n" +
            "feather:羽毛,\n" +
            "paper:纸,\n" +
            "diamond:钻石,\n" +
            "saddle:鞍,\n" +
            "netherite_pickaxe:下界合金镐,\n" +
            "netherite_axe:下界合金斧,\n" +
            "netherite_shovel:下界合金锹,\n" +
            "netherite_hoe:下界合金锄,\n" +
            "warped_fungus_on_a_stick:诡异菌钓竿,\n" +
            "spruce_boat:云杉木船,\n" +
            "jungle_boat:丛林木船,\n" +
            "dark_oak_boat:深色橡木船,\n" +
            "birch_boat:桦木船,\n" +
            "flint_and_steel:打火石,\n" +
            "fishing_rod:钓鱼竿,\n" +
            "enchanted_book:附魔书,\n" +
            "carrot_on_a_stick:胡萝卜钓竿,\n" +
            "fire_charge:火焰弹,\n" +
            "shears:剪刀,\n" +
            "map:地图,\n" +
            "empty_map:空地图,\n" +
            "name_tag:命名牌,\n" +
            "book_and_quill:书与笔,\n" +
            "lead:拴绳,\n" +
            "lava_bucket:熔岩桶,\n" +
            "bucket:桶,\n" +
            "compass:指南针,\n" +
            "clock:钟,\n" +
            "wooden_hoe:木锄,\n" +
            "stone_hoe:石锄,\n" +
            "iron_hoe:铁锄,\n" +
            "golden_hoe:金锄,\n" +
            "diamond_hoe:钻石锄,\n" +
            "wooden_axe:木斧,\n" +
            "stone_axe:石斧,\n" +
            "iron_axe:铁斧,\n" +
            "golden_axe:金斧,\n" +
            "diamond_axe:钻石斧,\n" +
            "wooden_pickaxe:木镐,\n" +
            "stone_pickaxe:石镐,\n" +
            "iron_pickaxe:铁镐,\n" +
            "golden_pickaxe:金镐,\n" +
            "diamond_pickaxe:钻石镐,\n" +
            "wooden_shovel:木锹,\n" +
            "stone_shovel:石锹,\n" +
            "iron_shovel:铁锹,\n" +
            "golden_shovel:金锹,\n" +
            "diamond_shovel:钻石锹,\n" +
            "totem_of_undying:不死图腾,\n" +
            "netherite_chestplate:下界合金胸甲,\n" +
            "netherite_boots:下界合金靴子,\n" +
            "netherite_leggings:下界合金护腿,\n" +
            "turtle_shell:海龟壳,\n" +
            "golden_chestplate:金胸甲,\n" +
            "golden_boots:金靴子,\n" +
            "golden_leggings:金护腿,\n" +
            "leather_tunic:皮革外套,\n" +
            "leather_boots:皮革靴子,\n" +
            "leather_pants:皮革裤子,\n" +
            "elytra:鞘翅,\n" +
            "chain_chestplate:锁链胸甲,\n" +
            "chain_boots:锁链靴子,\n" +
            "chain_leggings:锁链护腿,\n" +
            "leather_horse_armor:皮革马铠,\n" +
            "diamond_horse_armor:钻石马铠,\n" +
            "gold_horse_armor:金马铠,\n" +
            "iron_chestplate:铁胸甲,\n" +
            "iron_boots:铁靴子,\n" +
            "iron_leggings:铁护腿,\n" +
            "diamond_chestplate:钻石胸甲,\n" +
            "diamond_boots:钻石靴子,\n" +
            "diamond_leggings:钻石护腿,\n" +
            "cobblestone_monster_egg:圆石怪物蛋,\n" +
            "mossy_stone_brick_monster_egg:苔石砖怪物蛋,\n" +
            "chiseled_stone_brick_monster_egg:錾制石砖怪物蛋,\n" +
            "stone_brick_monster_egg:石砖怪物蛋,\n" +
            "spawn_zombie:生成僵尸,\n" +
            "spawn_pig:生成猪,\n" +
            "spawn_zombie_horse:生成僵尸马,\n" +
            "spawn_wither_skeleton:生成凋灵骷髅,\n" +
            "spawn_vindicator:生成卫道士,\n" +
            "spawn_mooshroom:生成哞菇,\n" +
            "spawn_witch:生成女巫,\n" +
            "spawn_husk:生成尸壳,\n" +
            "spawn_ghast:生成恶魂,\n" +
            "spawn_enderman:生成末影人,\n" +
            "spawn_villager:生成村民,\n" +
            "spawn_stray:生成流髑,\n" +
            "spawn_blaze:生成烈焰人,\n" +
            "spawn_cow:生成牛,\n" +
            "spawn_sheep:生成羊,\n" +
            "spawn_spider:生成蜘蛛,\n" +
            "spawn_silverfish:生成蠹虫,\n" +
            "spawn_elder_guardian:生成远古守卫者,\n" +
            "spawn_donkey:生成驴,\n" +
            "spawn_skeleton:生成骷髅,\n" +
            "spawn_squid:生成鱿鱼,\n" +
            "spawn_parrot:生成鹦鹉,\n" +
            "tnt:tnt,\n" +
            "target:标靶,\n" +
            "warped_door:诡异木门,\n" +
            "spruce_door:云杉木门,\n" +
            "jungle_door:丛林木门,\n" +
            "dark_oak_door:深色橡木门,\n" +
            "oak_door:橡木门,\n" +
            "acacia_door:金合欢木门,\n" +
            "crimson_trapdoor:绯红木活板门,\n" +
            "spruce_trapdoor:云杉木活板门,\n" +
            "dark_oak_trapdoor:深色橡木活板门,\n" +
            "oak_trapdoor:橡木活板门,\n" +
            "birch_trapdoor:白桦木活板门,\n" +
            "acacia_trapdoor:金合欢木活板门,\n" +
            "warped_fence_gate:诡异木栅栏门,\n" +
            "spruce_fence_gate:云杉木栅栏门,\n" +
            "jungle_fence_gate:丛林木栅栏门,\n" +
            "acacia_fence_gate:金合欢栅栏门,\n" +
            "oak_fence_gate:橡木栅栏门,\n" +
            "dark_oak_fence_gate:深色橡木栅栏门,\n" +
            "birch_button:白桦木按钮,\n" +
            "dark_oak_button:深色橡木按钮,\n" +
            "acacia_button:金合欢木按钮,\n" +
            "warped_button:诡异木按钮,\n" +
            "stone_button:石质按钮,\n" +
            "spruce_button:云杉按钮,\n" +
            "crimson_button:绯红木按钮,\n" +
            "tripwire_hook:绊线钩,\n" +
            "dispenser:发射器,\n" +
            "redstone:红石,\n" +
            "redstone_comparator:红石比较器,\n" +
            "redstone_lamp:红石灯,\n" +
            "torch:火把,\n" +
            "redstone_torch:红石火把,\n" +
            "block_of_redstone:红石块,\n" +
            "redstone_repeater:红石中继器,\n" +
            "piston:活塞,\n" +
            "sticky_piston:粘性活塞,\n" +
            "lever:拉杆,\n" +
            "hopper:漏斗,\n" +
            "birch_pressure_plate:白桦木压力板,\n" +
            "jungle_pressure_plate:丛林木压力板,\n" +
            "acacia_pressure_plate:金合欢木压力板,\n" +
            "warped_pressure_plate:诡异木压力板,\n" +
            "oak_pressure_plate:橡木压力板,\n" +
            "dark_oak_pressure_plate:深色橡木压力板,\n" +
            "polished_blackstone_pressure_plate:磨制黑石压力板,\n" +
            "stone_pressure_plate:石质压力板,\n" +
            "Weighted_Pressure_PlateHeavy:重质测重压力板,\n" +
            "iron_trapdoor:铁活板门,\n" +
            "iron_door:铁门,\n" +
            "dropper:投掷器,\n" +
            "trapped_chest:陷阱箱,\n" +
            "daylight_sensor:阳光传感器,\n" +
            "note_block:音符盒,\n" +
            "observer:侦测器,\n" +
            "packed_ice:浮冰,\n" +
            "ice:冰,\n" +
            "basalt:玄武岩,\n" +
            "shroomlight:菌光体,\n" +
            "warped_stem:诡异菌柄,\n" +
            "crimson_nylium:绯红菌岩,\n" +
            "crying_obsidian:哭泣的黑曜石,\n" +
            "scaffolding:脚手架,\n" +
            "warped_hyphae:诡异菌核,\n"+
            "stripped_crimson_hyphae:去皮绯红菌核,\n" +
            "soul_soil:灵魂土,\n" +
            "stipped_birch_wood:去皮白桦木,\n" +
            "stipped_jungle_wood:去皮从林木,\n" +
            "stipped_acacia_wood:去皮金合欢木,\n" +
            "stipped_spruce_wood:去皮云杉木,\n" +
            "oak_wood:橡木木头,\n" +
            "spruce_wood:云杉木木头,\n" +
            "dark_oak_wood:深色橡木木头,\n" +
            "birch_wood:白桦木木头,\n" +
            "acacia_wood:金合欢木木头,\n" +
            "spruce_wood:云杉木,\n" +
            "jungle_wood:丛林木,\n" +
            "dark_oak_wood:深色橡木,\n" +
            "birch_wood:白桦木,\n"+
            "crimson_planks:绯红木板,\n" +
            "oak_wood_planks:橡木木板,\n" +
            "birch_wood_planks:白桦木板,\n" +
            "acacia_wood_planks:金合欢木板,\n" +
            "warped_planks:诡异木板,\n" +
            "jungle_wood_planks:丛林木板,\n" +
            "stripped_crimson_stem:去皮绯红菌柄,\n" +
            "stripped_birch_log:去皮白桦木原木,\n" +
            "stripped_jungle_log:去皮丛林原木,\n" +
            "stripped_acacia_log:去皮金合欢原木,\n" +
            "stripped_spruce_log:去皮云杉木原木,\n" +
            "dead_horn_coral_block:失活的鹿角珊瑚块,\n" +
            "dead_bubble_coral_block:失活的气泡珊瑚块,\n" +
            "dead_brain_coral_block:失活的脑纹珊瑚块,\n" +
            "dead_tube_coral_block:失活的管珊瑚块,\n" +
            "fire_coral_block:火珊瑚块,\n" +
            "brain_coral_block:脑纹珊瑚块,\n" +
            "horn_coral_block:鹿角珊瑚块,\n" +
            "bubble_coral_block:气泡珊瑚块,\n" +
            "polished_blackstone:磨制黑石,\n" +
            "chiseled_polished_blackstone:錾制磨制黑石,\n" +
            "cracked_nether_brick:裂纹下界砖块,\n" +
            "chiseled_nether_brick:錾制下界砖块,\n" +
            "cracked_polished_brick:裂纹磨制黑石砖,\n" +
            "quartz_brick:石英砖,\n" +
            "grass_block:草方块,\n" +
            "netherrack:地狱岩,\n" +
            "warped_wart_block:诡异疣块,\n" +
            "red_nether_brick:红色地狱砖,\n" +
            "hay_bale:干草块,\n" +
            "bone_block:骨块,\n" +
            "prismarine_bricks:海晶石砖,\n" +
            "sea_lantern:海晶灯,\n" +
            "dark_prismarine:暗海晶石,\n" +
            "wet_sponge:湿海绵,\n" +
            "podzol:灰化土,\n" +
            "orange_concrete:橙色混凝土,\n" +
            "light_blue_concrete:淡蓝色混凝土,\n" +
            "lime_concrete:黄绿色混凝土,\n" +
            "gray_concrete:灰色混凝土,\n" +
            "cyan_concrete:青色混凝土,\n" +
            "blue_concrete:蓝色混凝土,\n" +
            "green_concrete:绿色混凝土,\n" +
            "black_concrete:黑色混凝土,\n" +
            "magenta_concrete:品红色混凝土,\n" +
            "pink_concrete:粉红色混凝土,\n" +
            "purple_concrete:紫色混凝土,\n" +
            "red_concrete:红色混凝土,\n" +
            "orange_concrete_powder:橙色混凝土粉末,\n" +
            "light_blue_concrete_powder:淡蓝色混凝土粉末,\n" +
            "lime_concrete_powder:黄绿色混凝土粉末,\n" +
            "gray_concrete_powder:灰色混凝土粉末,\n" +
            "cyan_concrete_powder:青色混凝土粉末,\n" +
            "blue_concrete_powder:蓝色混凝土粉末,\n" +
            "green_concrete_powder:绿色混凝土粉末,\n" +
            "black_concrete_powder:黑色混凝土粉末,\n" +
            "magenta_concrete_powder:品红色混凝土粉末,\n" +
            "pink_concrete_powder:粉红色混凝土粉末,\n" +
            "purple_concrete_powder:紫色混凝土粉末,\n" +
            "red_concrete_powder:红色混凝土粉末,\n" +
            "bedrock:基岩,\n" +
            "glass_bottle:玻璃瓶,\n" +
            "water_boottle:水瓶,\n" +
            "ghast_tear:恶魂之泪,\n" +
            "potion_of_the_turtle_master:神龟药水,\n" +
            "potion_of_regeneration:再生药水,\n" +
            "potion_of_fire_resistance:抗火药水,\n" +
            "potion_of_healing:治疗药水,\n" +
            "potion_of_weakness:虚弱药水,\n" +
            "potion_of_slowness:迟缓药水,\n" +
            "potion_of_harming:伤害药水,\n" +
            "potion_of_invisibility:隐身药水,\n" +
            "mundane_potion:平凡的药水,\n" +
            "awkward_potion:粗制的药水,\n" +
            "potion_of_luck:幸运药水,\n" +
            "potion_of_poison:剧毒药水,\n" +
            "potion_of_strength:力量药水,\n" +
            "potion_of_water_breathing:水肺药水,\n" +
            "thick_potion:浓稠的药水,\n" +
            "fermented_spider_eye:发酵蛛眼,\n" +
            "splash_potion_of_the_turtle_master:喷溅型神龟药水,\n" +
            "splash_potion_of_swiftness:喷溅型迅捷药水,\n" +
            "splash_potion_of_poison:喷溅型剧毒药水,\n" +
            "splash_potion_of_night_vision:喷溅型夜视药水,\n" +
            "splash_potion_of_strength:喷溅型力量药水,\n" +
            "splash_potion_of_leaping:喷溅型跳跃药水,\n" +
            "splash_potion_of_water_breathing:喷溅型水肺药水,\n" +
            "splash_uncraftable_potion:喷溅型不可合成的药水,\n" +
            "mundane_splash_potion:喷溅型平凡的药水,\n" +
            "awkward_splash_potion:喷溅型粗制药水,\n" +
            "splash_potion_of_fire_resistance:喷溅型抗火药水,\n" +
            "splash_potion_of_healing:喷溅型治疗药水,\n" +
            "splash_potion_of_regeneration:喷溅型再生药水,\n" +
            "splash_potion_of_slow_falling:喷溅型缓降药水,\n" +
            "splash_potion_of_weakness:喷溅型虚弱药水,\n" +
            "splash_potion_of_harming:喷溅型伤害药水,\n" +
            "splash_water_bottle:喷溅型水瓶,\n" +
            "splash_potion_of_invisibility:喷溅型隐身药水,\n" +
            "lingering_potion_of_slow_falling:滞留型缓降药水,\n" +
            "lingering_uncraftable_potion:滞留型不可合成的药水,\n" +
            "mundane_lingering_potion:滞留型平凡的药水,\n" +
            "awkward_lingering_potion:滞留型粗制药水,\n" +
            "lingering_potion_of_invisibility:滞留型隐身药水,\n" +
            "lingering_potion_of_fire_resistance:滞留型抗火药水,\n" +
            "lingering_potion_of_slowness:滞留型迟缓药水,\n" +
            "lingering_potion_of_healing:滞留型治疗药水,\n" +
            "lingering_potion_of_poison:滞留型剧毒药水,\n" +
            "lingering_potion_of_strength:滞留型力量药水,\n" +
            "lingering_potion_of_the_turtle_master:滞留型神龟药水,\n" +
            "thick_lingering_potion:滞留型浓稠的药水,\n" +
            "lingering_potion_of_leaping:滞留型跳跃药水,\n" +
            "lingering_potion_of_water_breathing:滞留型水肺药水,\n" +
            "lingering_potion_of_regeneration:滞留型再生药水,\n" +
            "phantom_membrane:幻翼膜,\n" +
            "cauldron:炼药锅,\n" +
            "blaze_powder:烈焰粉,\n" +
            "dragon's_breath:龙息,\n" +
            "brewing_stand:酿造台,\n" +
            "glistering_melon:闪烁的西瓜,\n" +
            "rabbit's_foot:兔子脚,\n" +
            "magma_cream:岩浆膏,\n" +
            "minecart_with_furnace:动力矿车,\n" +
            "minecart_with_hopper:漏斗矿车,\n" +
            "minecart_with_command_block:命令方块矿车,\n" +
            "minecart_with_tnt:tnt矿车,\n" +
            "rail:铁轨,\n" +
            "detector_rail:探测铁轨,\n" +
            "powered_rail:充能铁轨,\n" +
            "wither_skeleton_skull:凋灵骷髅头颅,\n" +
            "zombie_head:僵尸的头,\n" +
            "skeleton_skull:骷髅头颅,\n" +
            "dragon_head:龙首,\n" +
            "creeper_head:苦力怕的头,\n" +
            "head:头,\n" +
            "stone_sword:石剑,\n" +
            "golden_sword:金剑,\n" +
            "netherite_sword:下界合金剑,\n" +
            "iron_sword:铁剑,\n" +
            "crossbow:弩,\n" +
            "shield:盾牌,\n" +
            "bow:弓,\n" +
            "spectral_arrow:光灵箭,\n" +
            "arrow:箭,\n" +
            "trident:三叉戟,\n" +
            "arrow_of_the_turtle_master:神龟之箭,\n" +
            "arrow_of_luck:幸运之箭,\n" +
            "arrow_of_leaping:跳跃之箭,\n" +
            "arrow_of_swiftness:迅捷之箭,\n" +
            "arrow_of_water_breathing:水肺之箭,\n" +
            "arrow_of_harming:伤害之箭,\n" +
            "arrow_of_regeneration:再生之箭,\n" +
            "arrow_of_weakness:虚弱之箭,\n" +
            "arrow_of_splashing:喷溅之箭,\n" +
            "arrow_of_fire_resistance:抗火之箭,\n" +
            "arrow_of_healing:治疗之箭,\n" +
            "arrow_of_strength:力量之箭,\n" +
            "structure_block:结构方块,\n" +
            "jigsaw_block:拼图方块,\n" +
            "petrified_oak_slab:石化橡木台阶,\n" +
            "structure_void:结构空位,\n" +
            "air:空气,\n" +
            "repeating_command_block:循环型命令方块,\n" +
            "command_block:命令方块,\n" +
            "barrier:屏障,\n" +
            "monster_spawner:刷怪笼,\n" +
            "soul_fire:灵魂火,\n" +
            "debug_stick:调试棒,\n" +
            "knowledge_book:知识之书,\n" +
            "cake:蛋糕,\n" +
            "honey_bottle:蜂蜜瓶,\n" +
            "suspicious_stew:迷之炖菜,\n" +
            "sweet_berries:甜浆果,\n" +
            "cod:生鳕鱼,\n" +
            "cooked_cod:熟鳕鱼,\n" +
            "poisonous_potato:毒马铃薯,\n" +
            "rotten_flesh:腐肉,\n" +
            "dried_kelp:干海带,\n" +
            "pufferfish:河豚,\n" +
            "golden_carrot:金胡萝卜,\n" +
            "golden_apple:金苹果,\n" +
            "baked_potato:烤马铃薯,\n" +
            "bread:面包,\n" +
            "mushroom_stew:蘑菇煲,\n" +
            "pumpkin_pie:南瓜派,\n" +
            "milk:牛奶,\n" +
            "apple:苹果,\n" +
            "cookie:曲奇,\n" +
            "salmon:生鲑鱼,\n" +
            "cooked_salmon:熟鲑鱼,\n" +
            "cooked_chicken:熟鸡肉,\n" +
            "beef:生牛肉,\n" +
            "steak:牛排,\n" +
            "cooked_rabbit:熟兔肉,\n" +
            "mutton:生羊肉,\n" +
            "cooked_mutton:熟羊肉,\n" +
            "cooked_fish:熟鱼,\n" +
            "porkchop:生猪排,\n" +
            "cooked_porkchop:熟猪排,\n" +
            "beetroot_soup:甜菜汤,\n" +
            "rabbit_stew:兔肉煲,\n" +
            "melon_slice:西瓜片,\n" +
            "clownfish:小丑鱼,\n" +
            "spider_eye:蜘蛛眼,\n" +
            "chorus_fruit:紫颂果,\n" +
            "lava:熔岩,\n" +
            "water:水,\n" +
            "music_disc_13:音乐唱片 - 13,\n" +
            "music_disc_cat:音乐唱片 - cat,\n" +
            "music_disc_blocks:音乐唱片 - blocks,\n" +
            "music_disc_chirp:音乐唱片 - chirp,\n" +
            "music_disc_far:音乐唱片 - far,\n" +
            "music_disc_mall:音乐唱片 - mall,\n" +
            "music_disc_mellohi:音乐唱片 - mellohi,\n" +
            "music_disc_stal:音乐唱片 - stal,\n" +
            "music_disc_strad:音乐唱片 - strad,\n" +
            "music_disc_ward:音乐唱片 - ward,\n" +
            "music_disc_11:音乐唱片 - 11,\n" +
            "music_disc_wait:音乐唱片 - wait,\n" +
            "music_disc_pigstep:音乐唱片 - pigstep,\n" +
            "turtle_egg:海龟蛋,\n" +
            "written_book:成书,\n" +
            "end_crystal:末影水晶,\n" +
            "fern:蕨,\n" +
            "large_fern:大型蕨,\n" +
            "double_tallgrass:高草丛,\n" +
            "warped_fungi:诡异菌,\n" +
            "weeping_vines:垂泪藤,\n" +
            "twisting_vines:缠怨藤,\n" +
            "nether_sprouts:下界苗,\n" +
            "warped_roots:诡异菌索,\n" +
            "sea_pickles:海泡菜,\n" +
            "sea_grass:海草,\n" +
            "kelp_top:海带,\n" +
            "dead_bush:枯死的灌木,\n" +
            "mushroom:蘑菇,\n" +
            "mushroom:蘑菇,\n" +
            "wither_rose:凋零玫瑰,\n" +
            "cornflower:矢车菊,\n" +
            "poppy:虞美人,\n" +
            "allium:绒球葱,\n" +
            "red_tulip:红色郁金香,\n" +
            "white_tulip:白色郁金香,\n" +
            "oxeye_daisy:滨菊,\n" +
            "lilac:丁香,\n" +
            "peony:牡丹,\n" +
            "lily_of_the_valley:铃兰,\n" +
            "blue_orchid:兰花,\n" +
            "orange_tulip:橙色郁金香,\n" +
            "sunflower:向日葵,\n" +
            "lily_pad:睡莲,\n" +
            "vines:藤蔓,\n" +
            "cactus:仙人掌,\n" +
            "spruce_sapling:云杉树苗,\n" +
            "jungle_sapling:丛林树苗,\n" +
            "dark_oak_sapling:深色橡树树苗,\n" +
            "birch_sapling:白桦树苗,\n" +
            "glass_pane:玻璃板,\n" +
            "honey_block:蜂蜜块,\n" +
            "honeycomb_block:蜜脾块,\n" +
            "soul_fire_latern:灵魂灯笼,\n" +
            "stone_brick_wall:石砖墙,\n" +
            "andesite_wall:安山岩墙,\n" +
            "diorite_wall:闪长岩墙,\n" +
            "nether_brick_wall:地狱砖墙,\n" +
            "red_sandstone_wall:红砂岩墙,\n" +
            "end_stone_brick_wall:末地石砖墙,\n" +
            "blackstone_wall:黑石墙,\n" +
            "polished_blackstone_brick_wall:磨制黑石砖墙,\n" +
            "mossy_cobblestone_wall:苔石墙,\n" +
            "granite_wall:花岗岩墙,\n" +
            "red_nether_brick_wall:红色地狱砖墙,\n" +
            "prismarian_wall:海晶石墙,\n" +
            "cobblestone_wall:圆石墙,\n" +
            "bubble_coral:气泡珊瑚,\n" +
            "fire_coral:火珊瑚,\n" +
            "tube_coral:管珊瑚,\n" +
            "horn_coral:鹿角珊瑚,\n" +
            "dead_brain_coral:失活的脑纹珊瑚,\n" +
            "dead_bubble_coral:失活的气泡珊瑚,\n" +
            "dead_tube_coral:失活的管珊瑚,\n" +
            "dead_fire_coral:失活的火珊瑚,\n" +
            "brain_coral_fan:脑纹珊瑚扇,\n" +
            "tube_coral_fan:管珊瑚扇,\n" +
            "fire_coral_fan:火珊瑚扇,\n" +
            "horn_coral_fan:鹿角珊瑚扇,\n" +
            "dead_brain_coral_fan:失活的脑纹珊瑚扇,\n" +
            "dead_tube_coral_fan:失活的管珊瑚扇,\n" +
            "dead_fire_coral_fan:失活的火珊瑚扇,\n" +
            "dead_horn_coral_fan:失活的鹿角珊瑚扇,\n" +
            "chain:锁链,\n" +
            "grass_path:草径,\n" +
            "orange_glazed_terracotta:橙色带釉陶瓦,\n" +
            "light_blue_glazed_terracotta:淡蓝色带釉陶瓦,\n" +
            "lime_glazed_terracotta:黄绿色带釉陶瓦,\n" +
            "gray_glazed_terracotta:灰色带釉陶瓦,\n" +
            "cyan_glazed_terracotta:青色带釉陶瓦,\n" +
            "blue_glazed_terracotta:蓝色带釉陶瓦,\n" +
            "green_glazed_terracotta:绿色带釉陶瓦,\n" +
            "black_glazed_terracotta:黑色带釉陶瓦,\n" +
            "magenta_glazed_terracotta:品红色带釉陶瓦,\n" +
            "pink_glazed_terracotta:粉红色带釉陶瓦,\n" +
            "purple_glazed_terracotta:紫色带釉陶瓦,\n" +
            "red_glazed_terracotta:红色带釉陶瓦,\n" +
            "orange_carpet:橙色地毯,\n" +
            "light_blue_carpet:淡蓝色地毯,\n" +
            "lime_carpet:黄绿色地毯,\n" +
            "gray_carpet:灰色地毯,\n" +
            "cyan_carpet:青色地毯,\n" +
            "blue_carpet:蓝色地毯,\n" +
            "green_carpet:绿色地毯,\n" +
            "black_carpet:黑色地毯,\n" +
            "magenta_carpet:品红色地毯,\n" +
            "pink_carpet:粉红色地毯,\n" +
            "purple_carpet:紫色地毯,\n" +
            "red_carpet:红色地毯,\n" +
            "dark_oak_sign:深色橡木告示牌,\n" +
            "spruce_sign:云杉木告示牌,\n" +
            "acacia_sign:金合欢木告示牌,\n" +
            "warped_sign:诡异木告示牌,\n" +
            "birch_sign:白桦木告示牌,\n" +
            "crimson_sign:绯红木告示牌,\n" +
            "farmland:耕地,\n" +
            "flower_pot:花盆,\n" +
            "painting:画,\n" +
            "soul_fire_torch:灵魂火把,\n" +
            "armor_stand:盔甲架,\n" +
            "dragon_egg:龙蛋,\n" +
            "end_portal_frame:末地传送门框架,\n" +
            "end_rod:末地烛,\n" +
            "slime_block:粘液块,\n" +
            "orange_banner:橙色旗帜,\n" +
            "light_blue_banner:淡蓝色旗帜,\n" +
            "lime_banner:黄绿色旗帜,\n" +
            "gray_banner:灰色旗帜,\n" +
            "cyan_banner:青色旗帜,\n" +
            "blue_banner:蓝色旗帜,\n" +
            "green_banner:绿色旗帜,\n" +
            "black_banner:黑色旗帜,\n" +
            "magenta_banner:品红色旗帜,\n" +
            "pink_banner:粉红色旗帜,\n" +
            "purple_banner:紫色旗帜,\n" +
            "red_banner:红色旗帜,\n" +
            "orange_stained_glass_pane:橙色染色玻璃板,\n" +
            "light_blue_stained_glass_pane:淡蓝色染色玻璃板,\n" +
            "lime_stained_glass_pane:黄绿色染色玻璃板,\n" +
            "gray_stained_glass_pane:灰色染色玻璃板,\n" +
            "cyan_stained_glass_pane:青色染色玻璃板,\n" +
            "blue_stained_glass_pane:蓝色染色玻璃板,\n" +
            "green_stained_glass_pane:绿色染色玻璃板,\n" +
            "black_stained_glass_pane:黑色染色玻璃板,\n" +
            "magenta_stained_glass_pane:品红色染色玻璃板,\n" +
            "pink_stained_glass_pane:粉红色染色玻璃板,\n" +
            "purple_stained_glass_pane:紫色染色玻璃板,\n" +
            "red_stained_glass_pane:红色染色玻璃板,\n" +
            "ladder:梯子,\n"+
            "iron_bars:铁栏杆,\n" +
            "item_frame:物品展示框,\n" +
            "spruce_leaves:云杉树叶,\n" +
            "jungle_leaves:丛林树叶,\n" +
            "dark_oak_leaves:深色橡树树叶,\n" +
            "birch_leaves:白桦树叶,\n" +
            "crimson_fence:绯红木栅栏,\n" +
            "spruce_fence:云杉木栅栏,\n" +
            "jungle_fence:丛林木栅栏,\n" +
            "dark_oak_fence:深色橡木栅栏,\n" +
            "warped_fence:诡异木栅栏,\n" +
            "birch_fence:白桦木栅栏,\n" +
            "nether_brick_fence:地狱砖栅栏,\n" +
            "cobweb:蜘蛛网,\n" +
            "jukebox:唱片机,\n" +
            "grindstone:砂轮,\n" +
            "stonecutter:切石机,\n" +
            "beehive:蜂箱,\n" +
            "lectern:讲台,\n" +
            "fletching_table:制箭台,\n" +
            "smithing_table:锻造台,\n" +
            "cartography_table:制图台,\n" +
            "loom:织布机,\n" +
            "bell:钟,\n" +
            "respawn_anchor:重生锚,\n" +
            "lodestone:磁石,\n" +
            "conduit:潮涌核心,\n" +
            "orange_bed:橙色床,\n" +
            "light_blue_bed:淡蓝色床,\n" +
            "lime_bed:黄绿色床,\n" +
            "gray_bed:灰色床,\n" +
            "cyan_bed:青色床,\n" +
            "blue_bed:蓝色床,\n" +
            "green_bed:绿色床,\n" +
            "black_bed:黑色床,\n" +
            "magenta_bed:品红色床,\n" +
            "pink_bed:粉红色床,\n" +
            "purple_bed:紫色床,\n" +
            "red_bed:红色床,\n" +
            "composter:堆肥桶,\n" +
            "crafting_table:工作台,\n" +
            "enchantment_table:附魔台,\n" +
            "ender_chest:末影箱,\n" +
            "barrel:木桶,\n" +
            "orange_shulker_box:橙色潜影盒,\n" +
            "light_blue_shulker_box:淡蓝色潜影盒,\n" +
            "lime_shulker_box:黄绿色潜影盒,\n" +
            "gray_shulker_box:灰色潜影盒,\n" +
            "cyan_shulker_box:青色潜影盒,\n" +
            "blue_shulker_box:蓝色潜影盒,\n" +
            "green_shulker_box:绿色潜影盒,\n" +
            "black_shulker_box:黑色潜影盒,\n" +
            "magenta_shulker_box:品红色潜影盒,\n" +
            "pink_shulker_box:粉色潜影盒,\n" +
            "purple_shulker_box:紫色潜影盒,\n" +
            "red_shulker_box:红色潜影盒,\n" +
            "smoker:烟熏炉,\n" +
            "furnace:熔炉,\n" +
            "anvil:铁砧,\n" +
            "very_damaged_anvil:损坏的铁砧,\n" +
            "chest:箱子,\n" +
            "beacon:信标,\n" +
            "soul_campfire:灵魂营火,\n" +
            "nether_wart:地狱疣,\n" +
            "sugar_canes:甘蔗,\n" +
            "carrot:胡萝卜,\n" +
            "cocoa_beans:可可豆,\n" +
            "cocoa_plants:可可果,\n" +
            "potato:马铃薯,\n" +
            "pumpkin:南瓜,\n" +
            "pumpkin_seeds:南瓜种子,\n" +
            "melon:西瓜,\n" +
            "melon_seeds:西瓜种子,\n" +
            "wheat:小麦,\n" +
            "seeds:小麦种子,\n" +
            "beetroot:甜菜根,\n" +
            "beetroot_seeds:甜菜种子,\n" +
            "chorus_plant:紫颂植物,\n" +
            "bamboo:竹子,\n" +
            "blue_ice:蓝冰,\n" +
            "polished_basalt:磨制玄武岩,\n" +
            "crimson_stem:绯红菌柄,\n" +
            "warped_nylium:诡异菌岩,\n" +
            "scaffolding:脚手架,\n" +
            "crimson_hyphae:绯红菌核,\n" +
            "stripped_warped_hyphae:去皮诡异菌核,\n" +
            "stipped_oak_wood:去皮橡木,\n" +
            "stipped_dark_oak_wood:去皮深色橡木,\n" +
            "jungle_wood:从林木木头,\n" +
            "acacia_wood:金合欢木,\n" +
            "spruce_wood_planks:云杉木板,\n" +
            "dark_oak_wood_planks:深色橡木木板,\n" +
            "warped_crimson_stem:去皮诡异菌柄,\n" +
            "stripped_dark_oak_log:去皮深色橡木原木,\n" +
            "dead_fire_coral_block:失活的火珊瑚块,\n" +
            "tube_coral_block:管珊瑚块,\n" +
            "blackstone:黑石,\n" +
            "chiseled_polished_blackstone:錾制磨制黑石,\n" +
            "gilded_blackstone:镶金黑石,\n" +
            "chiseled_nether_brick:錾制下界砖块,\n" +
            "polished_blackstone_brick:磨制黑石砖,\n" +
            "quartz_brick:石英砖,\n" +
            "glass:玻璃,\n" +
            "netherrack:地狱岩,\n" +
            "nether_wart_block:地狱疣块,\n" +
            "nether_brick:地狱砖块,\n" +
            "hay_bale:干草块,\n" +
            "dried_kelp_block:干海带块,\n" +
            "prismarine:海晶石,\n" +
            "sponge:海绵,\n" +
            "obsidian:黑曜石,\n" +
            "white_concrete:白色混凝土,\n" +
            "light_gray_concrete:淡灰色混凝土,\n" +
            "yellow_concrete:黄色混凝土,\n" +
            "white_concrete_powder:白色混凝土粉末,\n" +
            "light_gray_concrete_powder:淡灰色混凝土粉末,\n" +
            "yellow_concrete_powder:黄色混凝土粉末,\n" +
            "bedrock:基岩,\n" +
            "mycelium:菌丝,\n" +
            "soul_sand:灵魂沙,\n" +
            "stone_stairs:石楼梯,\n" +
            "andesite_stairs:安山岩楼梯,\n" +
            "granite_stairs:花岗岩楼梯,\n" +
            "diorite_stairs:闪长岩楼梯,\n" +
            "warped_stairs:诡异木楼梯,\n" +
            "smooth_sandstone_stairs:平滑砂岩楼梯,\n" +
            "end_stone_brick_stairs:末地石砖楼梯,\n" +
            "mossy_cobblestone_stairs:苔石楼梯,\n" +
            "blackstone_stairs:黑石楼梯,\n" +
            "polished_blackstone_brick_stairs:磨制黑石砖楼梯,\n" +
            "brick_stairs:砖楼梯,\n" +
            "nether_brick_stairs:地狱砖楼梯,\n" +
            "spruce_wood_stairs:云杉木楼梯,\n" +
            "jungle_wood_stairs:丛林木楼梯,\n" +
            "acacia_wood_stairs:金合欢木楼梯,\n" +
            "red_sandstone_stairs:红砂岩楼梯,\n" +
            "cobblestone_stairs:圆石楼梯,\n" +
            "prismarine_bricks_stairs:海晶石砖楼梯,\n" +
            "polished_andesite_stairs:磨制安山岩楼梯,\n" +
            "polished_diorite_stairs:磨制闪长岩楼梯,\n" +
            "smooth_quartz_stairs:平滑石英楼梯,\n" +
            "red_nether_brick_stairs:红色地狱砖楼梯,\n" +
            "polished_blackstone_stairs:磨制黑石楼梯,\n" +
            "stone_brick_stairs:石砖楼梯,\n" +
            "birch_wood_stairs:桦木楼梯,\n" +
            "dark_oak_wood_stairs:深色橡木楼梯,\n" +
            "prismarine_stairs:海晶石楼梯,\n" +
            "block_of_netherite:下界合金块,\n" +
            "block_of_gold:金块,\n" +
            "lapis_lazuli_block:青金石块,\n" +
            "block_of_coal:煤炭块,\n" +
            "block_of_diamond:钻石块,\n" +
            "end_stone:末地石,\n" +
            "end_stone_bricks:末地石砖,\n" +
            "jack_o'lantern:南瓜灯,\n" +
            "coarse_dirt:砂土,\n" +
            "clay:粘土块,\n" +
            "orange_stained_glass:橙色染色玻璃,\n" +
            "light_blue_stained_glass:淡蓝色染色玻璃,\n" +
            "pink_stained_glass:粉红色染色玻璃,\n" +
            "gray_stained_glass:灰色染色玻璃,\n" +
            "cyan_stained_glass:青色染色玻璃,\n" +
            "blue_stained_glass:蓝色染色玻璃,\n" +
            "green_stained_glass:绿色染色玻璃,\n" +
            "black_stained_glass:黑色染色玻璃,\n" +
            "magenta_stained_glass:品红色染色玻璃,\n" +
            "lime_stained_glass:黄绿色染色玻璃,\n" +
            "purple_stained_glass:紫色染色玻璃,\n" +
            "red_stained_glass:红色染色玻璃,\n" +
            "gravel:沙砾,\n" +
            "red_sand:红沙,\n" +
            "sandstone:砂岩,\n" +
            "cut_sandstone:切制砂岩,\n" +
            "smooth_sandstone:平滑砂岩,\n" +
            "chiseled_red_sandstone:錾制红砂岩,\n" +
            "cut_red_sandstone:切制红砂岩,\n" +
            "red_sandstone:红砂岩,\n" +
            "stone:石头,\n" +
            "granite:花岗岩,\n" +
            "diorite:闪长岩,\n" +
            "andesite:安山岩,\n" +
            "smooth_stone:平滑石头,\n" +
            "polished_diorite:磨制闪长岩,\n" +
            "block_of_quartz:石英块,\n" +
            "chiseled_quartz_block:錾制石英块,\n" +
            "smooth_quartz:平滑石英块,\n" +
            "stone_bricks:石砖,\n" +
            "cracked_stone_bricks:裂石砖,\n" +
            "mossy_stone_bricks:苔石砖,\n" +
            "bookshelf:书架,\n" +
            "dark_prismarine_slab:暗海晶石台阶,\n" +
            "smooth_red_sandstone_slab:平滑红砂岩台阶,\n" +
            "crimson_slab:绯红木台阶,\n" +
            "cut_sandstone_slab:切制砂岩台阶,\n" +
            "red_nether_brick_slab:红色地狱砖台阶,\n" +
            "granite_slab:花岗岩台阶,\n" +
            "polished_andesite_slab:磨制安山岩台阶,\n" +
            "polished_diorite_slab:磨制闪长岩台阶,\n" +
            "mossy_stone_brick_slab:苔石砖台阶,\n" +
            "smooth_quartz_slab:平滑石英台阶,\n" +
            "polished_blackstone_slab:磨制黑石台阶,\n" +
            "stone_slab:石台阶,\n" +
            "cobblestone_slab:圆石台阶,\n" +
            "stone_bricks_slab:石砖台阶,\n" +
            "quartz_slab:石英台阶,\n" +
            "spruce_wood_slab:云杉台阶,\n" +
            "jungle_wood_slab:丛林台阶,\n" +
            "dark_oak_wood_slab:深色橡木台阶,\n" +
            "purpur_slab:紫珀台阶,\n" +
            "prismarine_brick_slab:海晶石砖台阶,\n" +
            "warped_slab:诡异木台阶,\n" +
            "diorite_slab:闪长岩台阶,\n" +
            "polished_granite_slab:磨制花岗岩台阶,\n" +
            "mossy_cobblestone_slab:苔石台阶,\n" +
            "polished_blackstone_brick_slab:磨制黑石砖台阶,\n" +
            "bricks_slab:砖台阶,\n" +
            "oak_wood_slab:橡木台阶,\n" +
            "acacia_wood_slab:金合欢木台阶,\n" +
            "prismarine_slab:海晶石台阶,\n" +
            "moss_stone:苔石,\n" +
            "orange_terracotta:橙色陶瓦,\n" +
            "light_blue_terracotta:淡蓝色陶瓦,\n" +
            "lime_terracotta:黄绿色陶瓦,\n" +
            "cyan_terracotta:青色陶瓦,\n" +
            "blue_terracotta:蓝色陶瓦,\n" +
            "green_terracotta:绿色陶瓦,\n" +
            "black_terracotta:黑色陶瓦,\n" +
            "magenta_terracotta:品红色陶瓦,\n" +
            "pink_terracotta:粉红色陶瓦,\n" +
            "gray_terracotta:灰色陶瓦,\n" +
            "purple_terracotta:紫色陶瓦,\n" +
            "red_terracotta:红色陶瓦,\n" +
            "snow:雪,\n" +
            "magma_block:岩浆块,\n" +
            "orange_wool:橙色羊毛,\n" +
            "light_blue_wool:淡蓝色羊毛,\n" +
            "pink_wool:粉红色羊毛,\n" +
            "gray_wool:灰色羊毛,\n" +
            "cyan_wool:青色羊毛,\n" +
            "blue_wool:蓝色羊毛,\n" +
            "green_wool:绿色羊毛,\n" +
            "black_wool:黑色羊毛,\n" +
            "magenta_wool:品红色羊毛,\n" +
            "lime_wool:黄绿色羊毛,\n" +
            "purple_wool:紫色羊毛,\n" +
            "red_wool:红色羊毛,\n" +
            "glowstone:荧石,\n" +
            "cobblestone:圆石,\n"+
            "bricks:砖块,\n" +
            "purpur_pillar:竖纹紫珀块,\n" +
            "neitherite_helmet:下界合金头盔,\n" +
            "white_wool:白色羊毛\n";


    /**
     * Matches inputString against the enchantment ids and returns either an exact-enough hit or a
     * best guess. language 0 returns the id, and any other value returns the display name after
     * the colon. A score strictly greater than threshold ends the search at once. Otherwise every
     * line is scored, and the first line holding the highest score is returned with "*" appended
     * so callers can tell an approximate match from a confident one. null is returned only when no
     * line's score equals the tracked maximum.
     */
    public static String whatShouldBeEnchantment(String inputString, int language, float threshold){
        // Splitting on the newline gives one "id:name," string per enchantment. Because the
        // enchantment table has no trailing newline, its last entry arrives without a comma.
        String[] lines = enchantments.split("\\n");
        // A separate single-entry map is created per line, rather than one shared map keyed by
        // score. With a shared map, two lines with equal scores would overwrite each other and the
        // earliest line would be lost. The list keeps the maps in line order, and the fallback
        // pass below depends on that order.
        List<Map<Float, String>> mappings = new ArrayList<>();
        // Starts at zero, so a score is only recorded as the maximum if it is above zero. If every
        // score is zero or lower, this stays 0 and the fallback looks for a line that scored
        // exactly 0.
        float maxSimilarity = 0f;

        // Runs in table order. Every line is processed until one passes the threshold, so a hit
        // near the end of the table costs a full scan of both string parsing and scoring.
        for (String line : lines) {
            // Removing commas strips the trailing separator. Splitting on ":" then divides the
            // entry into id and name. A line without a colon would produce a one-element array,
            // and the parts[1] read below would throw ArrayIndexOutOfBoundsException.
            String[] parts = line.replace(",", "").split(":");
            // The id part, compared against the input and returned when language is 0.
            String key = parts[0];
            // The display-name part, returned for any language other than 0.
            String value = parts[1];

            // Only the id is scored, never the display name, so input must resemble the snake_case
            // ids to match well, whatever language is requested for the result.
            float similarityScore = StringUtil.getSimilarityRatio(inputString, key);

            // Each map holds exactly one pair: this line's score and the text this call would
            // return for it.
            Map<Float, String> map = new HashMap<>();
            // The output text is chosen now, so the fallback pass can return it without parsing
            // the line again.
            map.put(similarityScore, language == 0 ? key : value);
            mappings.add(map);

            // The strict comparison means a later line that only ties the current maximum does not
            // replace it. Together with the in-order fallback scan, this makes ties resolve to the
            // earliest line.
            if (similarityScore > maxSimilarity) {
                maxSimilarity = similarityScore;
            }

            // 如果相似度超过阈值，直接返回相关条目的值
            if (similarityScore > threshold) {
                return language == 0 ? key : value;
            }
        }

        // 如果没有找到相似度超过阈值的条目，则返回相似度最高的条目值
        for (Map<Float, String> mapping : mappings) {
            // Only reached after every line was scored, so the list holds one map per table line,
            // in table order. Example: with threshold 0.9 and scores 0.3, 0.7, 0.7, the maximum is
            // 0.7, and the second line is returned because it is the first 0.7 in the list.
            for (Map.Entry<Float, String> entry : mapping.entrySet()) {
                // The Float key is unboxed and compared numerically with the float maximum. Exact
                // equality holds because the maximum was copied from one of these same stored
                // scores.
                if (entry.getKey() == maxSimilarity) {
                    // The asterisk marks a below-threshold best guess. Callers that show or reuse
                    // the text must strip it if they need the bare id or name. If this line is
                    // never reached, for example because every score was negative, the method
                    // falls through to return null.
                    return entry.getValue() + "*";
                }
            }
        }

        // 如果没有找到相似度最高的条目，返回 null
        return null;
    }




    /**
     * Same algorithm as whatShouldBeEnchantment, applied to the items table: the first line
     * scoring strictly above threshold is returned bare, otherwise the earliest best-scoring line
     * is returned with "*" appended. language 0 yields the id, and any other value yields the
     * display name. The items table is much larger, so a miss costs a scan and a similarity
     * computation for every entry. Where an id is listed twice, the first listing's name is the
     * one returned.
     */
    public static String whatShouldBe(String inputString, int language, float threshold) {
        // The trailing newline at the end of items produces no empty final element, because split
        // discards trailing empty strings. Without that, the empty line would have no colon and
        // the parts[1] read would fail.
        String[] lines = items.split("\\n");
        // One single-entry map per line, kept in line order, so equal scores from different lines
        // all survive for the fallback scan.
        List<Map<Float, String>> mappings = new ArrayList<>();
        // Begins at zero, so the fallback can only pick a line whose score is at least zero.
        float maxSimilarity = 0f;

        for (String line : lines) {
            // Removes the separator comma and splits id from name. Names that themselves contain
            // commas would lose them here, and a line lacking a colon would make parts[1] throw.
            String[] parts = line.replace(",", "").split(":");
            String key = parts[0];
            // The display name. For duplicated ids, such as clay, the two listings carry different
            // names, and only the earlier one can ever be returned.
            String value = parts[1];

            // Scores the input against the id only. Two listings of the same id always get equal
            // scores, which is why the earlier one always wins.
            float similarityScore = StringUtil.getSimilarityRatio(inputString, key);

            Map<Float, String> map = new HashMap<>();
            // Stores the text to return for this line. The language is applied here, once per
            // line, so the fallback returns the correct form directly.
            map.put(similarityScore, language == 0 ? key : value);
            mappings.add(map);

            // Strictly greater, so a tie never moves the maximum. The earliest line with the top
            // score is the one the fallback finds first.
            if (similarityScore > maxSimilarity) {
                maxSimilarity = similarityScore;
            }

            // 如果相似度超过阈值，直接返回相关条目的值
            if (similarityScore > threshold) {
                // An early hit skips all later lines, so a stricter threshold makes the scan run
                // longer and fall back more often. A threshold at or above the highest score
                // getSimilarityRatio can return forces the fallback path every time.
                return language == 0 ? key : value;
            }
        }

        // 如果没有找到相似度超过阈值的条目，则返回相似度最高的条目值
        for (Map<Float, String> mapping : mappings) {
            // Walks the per-line maps in table order after a full scan that produced no threshold
            // hit.
            for (Map.Entry<Float, String> entry : mapping.entrySet()) {
                // Each map has a single entry, so this inner loop runs once per line.
                if (entry.getKey() == maxSimilarity) {
                    // Numeric equality with the recorded maximum selects the earliest line holding
                    // that score, and "*" flags the result as approximate. If no line matches, the
                    // method ends in null.
                    return entry.getValue() + "*";
                }
            }
        }

        // 如果没有找到相似度最高的条目，返回 null
        return null;
    }


    /**
     * Loads a texture as a Bitmap from the asset folder minecraft_textures128, using the
     * lowercased filename plus ".png". It returns null when the asset cannot be opened, and a null
     * filename throws NullPointerException before the try body can catch anything.
     */
    public static Bitmap getImg(String filename, AssetManager assetManager) {
        try {
            // Lowercasing lets mixed-case names, such as the Weighted_Pressure_PlateHeavy key, map
            // onto lowercase asset names. A name carrying the approximate-match "*" would keep it
            // and form a different path.
            String imgPath = "minecraft_textures128/" + filename.toLowerCase() + ".png";
            // AssetManager.open throws IOException when no asset exists at this path. The catch
            // below turns that into a null result.
            InputStream imgStream = assetManager.open(imgPath);
            // BitmapFactory.decodeStream returns null rather than throwing when the data is not a
            // decodable image, so callers can get null here even when the file exists.
            Bitmap bitmap = BitmapFactory.decodeStream(imgStream);
            // Closes the asset stream once decoding has consumed it. The returned Bitmap does not
            // need the stream after decodeStream returns.
            imgStream.close();
            return bitmap;
        } catch (IOException e) {
            // The failure is only logged to standard error; the caller is told nothing except
            // through the null return.
            e.printStackTrace();
            // Callers must check for null before drawing or measuring the result, because both a
            // missing asset and an undecodable file end in null.
            return null;
        }

    }
}
